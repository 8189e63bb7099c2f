/*
 * Shows the slide titles in a list and lets the user pick one to jump to. Locate records the
 * list's selection and sets confirmed, while Cancel restores the index the dialog was given. Both
 * hide the dialog rather than closing it, so updateSlides can refill and reuse the same instance.
 * The static cancelled flag is only ever set to true in this class, by Escape or by extraAction.
 */
package app.slideshow.dialog;

import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontUtility;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.ebeans.UIConstants;

import app.ui.CommonMetrics;
import app.ui.DialogMetrics;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SlideJumpDialog extends EDialog implements ActionListener, KeyListener, ListSelectionListener {
	private boolean confirmed;
	/**
	 * This is the index reported to callers: the list selection after Locate, or originalIndex
	 * after Cancel.
	 */
	private int selectedIndex = -1;
	private int originalIndex = -1;
	protected EList slideList;
	private EButton locateButton, cancelButton;
	protected String[] slideTitles;
	protected static int dialogState = 0;
	public static boolean cancelled;

	public SlideJumpDialog(Frame parent, boolean modal, int selectedIndex, String[] slideTitles) {
		super(parent, modal);
		this.slideTitles = slideTitles;
		this.selectedIndex = selectedIndex;
		this.originalIndex = this.selectedIndex;
		buildLayout();
		show();
	}

	protected void buildLayout() {
		// 定位按钮宽度自适应长度
		EFontMetrics efm = ((EFontMetrics) FontUtility.getFontMetrics(UIConstants.FONT));
		// Button width is the label width plus two thin borders, and never below the toolbar
		// button size.
		int lw = 2 * CommonMetrics.THIN_BORDER + efm.stringWidth("定位至(G)");
		int buttonWidth = Math.max(lw, CommonMetrics.TOOLBAR_BUTTON_SIZE);
		setTitle("幻灯片漫游");
		// 列表组件
		slideList = new EList(slideTitles, DialogMetrics.SlideJump.width - CommonMetrics.LINE_OFFSET - buttonWidth,
				DialogMetrics.SlideJump.height - CommonMetrics.HALF_BORDER - CommonMetrics.ITEM_SPACING, true);
		if (slideList.getModel().getSize() > 0) {
			slideList.setSelectedIndex(selectedIndex);
		}
		String labelStr = "幻灯片标题(L):";
		ELabel label = new ELabel(labelStr, 'L');
		slideList.added(panel, 0, 0, label, -1, this);
		// 定位和取消按钮
		locateButton = new EButton("定位至(G)", 'G');
		locateButton.addActionListener(this);
		cancelButton = new EButton("取消");
		cancelButton.addActionListener(this);
		int lx = DialogMetrics.SlideJump.width - buttonWidth;
		int ly1 = (int) (CommonMetrics.ITEM_SPACING / 2.0);
		locateButton.added(panel, lx, ly1, buttonWidth, this);
		int ly2 = (int) (locateButton.getBounds().getMaxY() + CommonMetrics.THIN_BORDER);
		cancelButton.added(panel, lx, ly2, buttonWidth, this);
		setButton(locateButton, null);
		// Locate starts enabled only for a non-empty list and an index inside it; e.g. five titles
		// with index 5 leave it disabled.
		locateButton.setEnabled(slideList.getModel().getSize() > 0 && selectedIndex < slideList.getModel().getSize());

		slideList.addListSelectionListener(this);
		slideList.addKeyListener(this);

		this.setDefaultFocus(slideList);

		dialogState = init(0, DialogMetrics.SlideJump.width, DialogMetrics.SlideJump.height); // 调用init方法初始化界面
	}

	public void actionPerformed(ActionEvent ev) {
		// Cleared first, so any source other than Locate leaves confirmed false.
		confirmed = false;
		Object source = ev.getSource();
		if (source == locateButton) {
			confirmed = true;
			slideList.requestFocus();
			selectedIndex = slideList.getSelectedIndex();
			setVisible(false);
		} else if (source == cancelButton) {
			slideList.requestFocus();
			// Restores the index from construction or the last updateSlides, so getSelectedIndex
			// reports no change.
			selectedIndex = originalIndex;
			setVisible(false);
		}
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	public void updateSlides(int selectedIndex, String[] slideTitles) {
		this.selectedIndex = selectedIndex;
		// Both indexes are reset, so a later Cancel returns to this new index.
		this.originalIndex = this.selectedIndex;
		this.slideTitles = slideTitles;
		setDefaultFocus(slideList);
		slideList.setListData(slideTitles);
		if (slideList.getModel().getSize() > 0) {
			slideList.setSelectedIndex(this.selectedIndex);
		}
		locateButton.setEnabled(slideList.getModel().getSize() > 0 && this.selectedIndex < slideList.getModel().getSize());
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public void keyPressed(KeyEvent arg0) {
		// Escape marks the dialog cancelled but does not hide it here.
		if (arg0.getKeyCode() == KeyEvent.VK_ESCAPE) {
			cancelled = true;
			confirmed = false;
		}
	}

	@Override
	public void keyReleased(KeyEvent arg0) {

	}

	@Override
	public void keyTyped(KeyEvent arg0) {

	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Re-enabled for any non-empty list, without the index bound checked in buildLayout.
		locateButton.setEnabled(slideList.getModel().getSize() > 0);
	}

	@Override
	protected void extraAction() {
		// Sets the same static flag as Escape, which every instance shares.
		cancelled = true;
	}
}
