/*
 * Shows a modal list of the given panels' display names and, on confirmation, marks the panel at
 * the chosen row active. Names are copied into the list in array order, so a list index maps
 * straight back to the same index in items. The layout is built top-down with a running height
 * that places the buttons below the list and then sizes the dialog.
 */
package app.dialog2;

import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.system.FocusPanel;

import app.ui.LayoutConstants;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ActivateDialog extends EDialog implements ActionListener {

	private EList windowList;
	private FocusPanel[] items;
	/**
	 * Shared by every instance: passed into init and replaced by its result on each opening, so it
	 * carries over from one dialog to the next.
	 */
	private static int dialogState;

	public ActivateDialog(Frame frame,FocusPanel[] items,int selectedIndex)
	{
		super(frame,true);
		setTitle("激活");
		int width = LayoutConstants.DialogSizes.Activate.WIDTH;
		int height  = LayoutConstants.DialogSizes.Activate.HEIGHT;
		this.items = items;
		String name [] = new String[items.length];
		for(int i = 0;i < name.length;i++){
			name[i] = items[i].getDisplayName();
		}
		windowList = new EList(name,width,height,true);
		windowList.needHorScroll();
		// -1 means no initial selection; any other index is selected and scrolled into view.
		if (selectedIndex != -1) {
			windowList.setSelectedIndex(selectedIndex);
			windowList.ensureIndexIsVisible(selectedIndex);
		}
		windowList.added(panel, 0, 0, new ELabel("激活(A):", 'A'), -1, this);
		height += (LayoutConstants.CommonMetrics.ITEM_SPACING + LayoutConstants.CommonMetrics.TAB_GAP + LayoutConstants.DialogSizes.Activate.GAP);
		// OK sits two button widths plus a thin border left of the right edge, and Cancel one
		// button width left of it.
		ok = new EButton("确定", panel, width - 2 * LayoutConstants.CommonMetrics.TOOLBAR_BUTTON_SIZE - LayoutConstants.CommonMetrics.THIN_BORDER, height,this);
		ok.addActionListener(this);
		cancel = new EButton("取消",panel, width - LayoutConstants.CommonMetrics.TOOLBAR_BUTTON_SIZE, height,this);
		height += LayoutConstants.CommonMetrics.ICON_SIZE_SMALL;
		dialogState = init(dialogState,width,height);
		show();
	}

	public void actionPerformed(ActionEvent event) {
		close();
		// The list still holds its selection after close(), so reading it here works; -1 (nothing
		// chosen) fails the range check and nothing is activated.
		int selectedIndex = windowList.getSelectedIndex();
		if (selectedIndex >= 0 && selectedIndex < items.length) {
			items[selectedIndex].setActive(true);
		}
	}
}
