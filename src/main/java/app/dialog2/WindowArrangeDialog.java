/*
 * Dialog for choosing how the main view arranges its windows: one of four layouts plus a checkbox,
 * both preset from the view's arrangeFlags. On OK it passes the chosen layout index and the
 * checkbox state to arrangeWindows. While a macro is recording, recording is paused during that
 * call, and a single arrange step with the same values is then recorded through ArrangeRecorder.
 */
package app.dialog2;

import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.ECheckBox;
import emo.ebeans.EDialog;
import emo.ebeans.ERadioButton;
import emo.ebeans.ETitle;
import emo.system.AppContext;

import app.macro.record.window.ArrangeRecorder;
import app.ui.LayoutConstants;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class WindowArrangeDialog extends EDialog implements ActionListener {

	AppContext document;
	private ECheckBox windowCheckBox;
	private EButtonGroup layoutGroup;
	/**
	 * Shared across instances; fed to init and replaced by its result, so it persists between
	 * openings.
	 */
	private static int dialogState;

	public WindowArrangeDialog(AppContext document,Frame frame,boolean modal)
	{   
		super(frame,modal);
		setTitle( "重排窗口");
		this.document = document;
		int state = this.document.getMainView().arrangeFlags;
		// The arrangeFlags bit with value 16 presets the checkbox.
		windowCheckBox = new ECheckBox(" 当前文件的窗口(W)",(state & 16) != 0,'W',this);
		// The dialog is at least the preset width and widens to fit the checkbox label.
		int width = windowCheckBox.getPreferredSize().width;
		if(width < LayoutConstants.DialogSizes.ArrangeWindow.WIDTH)
			width = LayoutConstants.DialogSizes.ArrangeWindow.WIDTH;
		// x1 starts as the radio-button indent and is later reused as the running vertical
		// position for the rows below.
		int x1 = LayoutConstants.DialogSizes.ArrangeWindow.INDENT;
		ETitle title = new ETitle("排列方式",width);
		title.added(panel, 0, 0);
		ERadioButton compact = new ERadioButton(" 平铺(T)", true , 'T');
		compact.added(panel, x1, LayoutConstants.CommonMetrics.ITEM_SPACING);
		ERadioButton side = new ERadioButton(" 水平并排(O)", false, 'O');
		side.added(panel, x1, LayoutConstants.CommonMetrics.ITEM_SPACING + LayoutConstants.CommonMetrics.ROW_SPACING_A);
		ERadioButton futile = new ERadioButton(" 垂直并排(V)", false, 'V');
        futile.added(panel, x1, LayoutConstants.CommonMetrics.ITEM_SPACING + 2*LayoutConstants.CommonMetrics.ROW_SPACING_A);
       	ERadioButton position = new ERadioButton(" 层叠(C)", false, 'C');
       	position.added(panel, x1, LayoutConstants.CommonMetrics.ITEM_SPACING + 3*LayoutConstants.CommonMetrics.ROW_SPACING_A);
        // The order in this array fixes the indices 0 to 3 returned by getSelectIndex and passed
        // to arrangeWindows.
        layoutGroup = new EButtonGroup(new ERadioButton[]{compact, side, futile, position}, this,null);
        // The low two bits of arrangeFlags give the preset layout index, so it is always 0 to 3.
        layoutGroup.setSelectIndex(state & 0x03);
        x1 = LayoutConstants.CommonMetrics.ITEM_SPACING + 4*LayoutConstants.CommonMetrics.ROW_SPACING_A+ LayoutConstants.DialogSizes.ArrangeWindow.GAP;
        // The checkbox is shown only when mode is at most 0, but its preset value is still read on
        // OK when it is hidden.
        if (AppContext.mode <= 0)
        	windowCheckBox.added(panel,0,x1);
        x1 = x1 + LayoutConstants.CommonMetrics.ROW_SPACING_B + LayoutConstants.CommonMetrics.TAB_GAP;
        ok = new EButton("确定", panel, width - 2 * LayoutConstants.CommonMetrics.TOOLBAR_BUTTON_SIZE - LayoutConstants.CommonMetrics.THIN_BORDER, x1,this);
		ok.addActionListener(this);
		cancel = new EButton("取消",panel, width - LayoutConstants.CommonMetrics.TOOLBAR_BUTTON_SIZE, x1,this);
        int height = x1 + LayoutConstants.CommonMetrics.ICON_SIZE_SMALL + 3;
        dialogState = init(dialogState,width,height);
		show();
	}

	public void actionPerformed(ActionEvent event) {
		close();
		// Recording is switched off for the duration of arrangeWindows and switched back on
		// afterwards, followed by one ArrangeRecorder step carrying the same index and flag.
		boolean writeLock = document.isRecording();
		if (writeLock) document.setRecording(false);
		int state = layoutGroup.getSelectIndex();
		boolean flag = windowCheckBox.isSelected();	
		document.getMainView().arrangeWindows(state,flag);
		if (writeLock) {
			document.setRecording(true);
	        ArrangeRecorder.record(document, state, flag);
		}
	}

}
