/*
 * Shows a modal message with an icon, a read-only non-wrapping text area sized to the text, and
 * one button. The button is stored in the inherited cancel field, so pressing it takes the cancel
 * branch of actionPerformed. When the dialog is not cancelable, closing the window, or closing it
 * other than through ok, exits the process with -1. The ok branch checks the license before
 * opening a GraphPreview.
 */
package emo.product.install;

import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontUtility;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ETextArea;
import emo.ebeans.UIConstants;
import emo.system.IconLoader;
import emo.system.MessageBox;
import emo.system.ResourceUtil;

import core.view.layout.ParagraphLayout;

import sizes.CommonSizes;
import sizes.message.MessageSizes;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.Icon;

public class MessageDialog extends EDialog implements ActionListener {
	private EButton clickedButton;

	static Icon icon;

	private boolean cancelable;

	public MessageDialog(Frame parent, String text, boolean cancelable) {
		super(parent, true);
		this.cancelable = cancelable;
		setTitle("示例Office");

		buildContent(text);
	}

	private void buildContent(String text) {
		// Loaded once and shared by all instances.
		if (icon == null)
			icon = IconLoader.loadIcon(1063);

		ELabel label = new ELabel(icon);
		ETextArea textArea = new ETextArea();
		textArea.setWrapEnabled(false);

		ParagraphLayout layout = (ParagraphLayout)textArea.getEditor().getView().getTextLayout();
		EFontMetrics font = (EFontMetrics) FontUtility
				.getMetrics(UIConstants.FONT);
		int dw = computeMinWidth();
		layout.setLineSpacing(MessageSizes.LINE_SPACING);
		layout.setHorizontalAlignment((short) 2);
		layout.setVerticalAlignment((short) 2);

		textArea.setOpaque(false);
		textArea.setEditable(false);
		textArea.setFocusable(false);
		textArea.setBorder(null);
		textArea.setAutoFit(true);
		textArea.setText(text);
		textArea.refreshLayout();

		int h, w, x;
		boolean isSingleLine;

		x = MessageSizes.TEXT_LEFT;
		// The preferred width is rounded to the nearest integer and raised to at least
		// computeMinWidth.
		w = (int) (layout.getPreferredWidth() + 0.5);
		w = (w >= dw ? w : dw);

		h = (int) layout.getPreferredHeight();
		// Text shorter than the icon counts as one line; the area is still made as tall as the
		// icon and the text is centred vertically inside it.
		isSingleLine = h < MessageSizes.ICON_SIZE;
		h = h >= MessageSizes.ICON_SIZE ? h : MessageSizes.ICON_SIZE;

		int totalW = w + MessageSizes.TEXT_LEFT + 16;
		int y = CommonSizes.MARGIN;

		// The total height is a margin above, the content, a margin, the button and a margin
		// below.
		int totalH = h + y * 3
				+ CommonSizes.BUTTON_HEIGHT;

		// With ok null the button is centred, its left edge half a button width left of centre;
		// its top sits one margin above the bottom edge.
		cancel = new EButton("确定",panel, totalW / 2
				+ ( ok == null ? -1 * CommonSizes.BUTTON_WIDTH / 2 : MessageSizes.BUTTON_OFFSET ), totalH
				- CommonSizes.BUTTON_HEIGHT - y, this);

		// For example, a preferred height of 12 with ICON_SIZE 32 gives h 32 and moves the text
		// down by 10.
		EBeanUtilities.added(textArea, panel, x, y
				+ ( isSingleLine ? ( h - (int) layout.getPreferredHeight() ) / 2 : 0 ),
				w, h);

		EBeanUtilities.added(label, panel, CommonSizes.ICON_LEFT,
				computeLabelY(h), MessageSizes.ICON_SIZE, MessageSizes.ICON_SIZE);

		cancel.addActionListener(this);

		init(-1, totalW, totalH);
	}

	/**
	 * 计算图标label组件的y坐标。
	 * @param totalHeight 文本区域的高度
	 * @return 图标的y坐标
	 */
	private int computeLabelY(int totalHeight) {
		// Centres the icon against the text height; buildContent always passes at least ICON_SIZE,
		// so delta is the extra height halved.
		final int delta = Math.abs(totalHeight - MessageSizes.ICON_SIZE) / 2;
		return delta + CommonSizes.MARGIN;
	}

	/**
	 * 计算文本区域的最小宽度。
	 * @return 最小宽度
	 */
	private int computeMinWidth() {
		// Two button widths, the icon inset and four icon spaces, less the text inset, because the
		// result is the width of the text area alone.
		return ( ( CommonSizes.BUTTON_WIDTH << 1 ) +
				CommonSizes.ICON_LEFT +
				MessageSizes.ICON_SPACE * 4 )
				- MessageSizes.TEXT_LEFT;
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == ok) {
			clickedButton = ok;
			Frame frame = (Frame) getParent();
			close();

			// If the license check fails, a cancelable dialog stays closed and clears
			// clickedButton; otherwise the process exits.
			if (!ResourceUtil.checkLicense()) {
				MessageBox.showMessage("w11549");
				if (cancelable) {
					clickedButton = null;
					return;
				} else {
					System.exit(-1);
				}
			}

			GraphPreview graphPreview = new GraphPreview(frame, true,
					0, cancelable);
			graphPreview.show();
		} else if (source == cancel) {
			clickedButton = cancel;
			close();
		}
	}

	@Override
	protected void processWindowEvent(WindowEvent e) {
		int id = e.getID();
		// Closing the window of a non-cancelable dialog exits before the default handling runs.
		if (id == WindowEvent.WINDOW_CLOSING && !cancelable) {
			System.exit(-1);
		}
		super.processWindowEvent(e);
	}

	@Override
	protected void close() {

		// Only a close that comes from ok avoids the exit; cancelable dialogs always close
		// normally.
		if (clickedButton != ok && !cancelable) {
			System.exit(-1);
		}

		super.close();
	}

}
