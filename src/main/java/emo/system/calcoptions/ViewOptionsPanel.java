/*
 * Extends the language options page with a reading-direction section: a default left-to-right or
 * right-to-left choice for workbooks and a checkbox to show the current sheet right to left.
 * loadSettings reads two feature flags and the current direction values, getExtraHeight builds the
 * widgets below the inherited ones, and saveSettings writes and logs only values that changed. The
 * parent's enable changes are mirrored through onEnableChanged and updateEnabled.
 */
package emo.system.calcoptions;

import emo.ebeans.EButtonGroup;
import emo.ebeans.ECheckBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ERadioButton;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;
import emo.system.options.LanguageOptionPanel;

import core.macro.recorder.settings.SettingsLogger;

import app.ui.CommonMetrics;
import ui.layout.DialogSizes;

public class ViewOptionsPanel extends LanguageOptionPanel{
	private boolean leftToRightOptionEnable;
	private boolean rightToLeftOptionEnable;
	private ERadioButton leftToRightButton;
	private ERadioButton rightToLeftButton;
	private ECheckBox viewCurrentBox;
	private boolean viewCurrentValue;
	private EButtonGroup directionGroup;
	private int directionIndex;

	public ViewOptionsPanel(AppContext2 workbook, EDialog dialog2) {
		super(workbook, dialog2);
    }
	/**
	 * Adds the direction rows starting at y and returns the y just below them.
	 */
	@Override
	protected int getExtraHeight(int y) {
        int left = CommonMetrics.TAB_GAP + CommonMetrics.MIN_BORDER;
		int LineX = DialogSizes.PANEL_WIDTH - DialogSizes.INDENT;
		// Divides the usable width into fifths; the two radios sit at one and two fifths. For
		// example, a usable width of 400 puts them at x 100 and 200.
		int offs = LineX / (2 + 3);
		y += dialog.addLabel("查看方向", this, left, y);
		new ELabel("默认").added(this, DialogSizes.INDENT * 2, y);
		// directionIndex 0 selects left to right and 1 selects right to left, the same indexes
		// saveSettings reads back from the group.
		leftToRightButton = new ERadioButton("从左向右(L)", directionIndex == 0, 'L');
		leftToRightButton.added(this, offs, y);
		rightToLeftButton = new ERadioButton("从右向左(R)", directionIndex == 1, 'R');
		rightToLeftButton.added(this, offs * 2, y);
		directionGroup = new EButtonGroup(new ERadioButton[] { leftToRightButton,
				rightToLeftButton }, dialog, null);
		y += CommonMetrics.ROW_SPACING_A + CommonMetrics.TAB_GAP;
		viewCurrentBox = new ECheckBox("从右向左查看当前工作表(W)", viewCurrentValue, 'W',
				dialog);
		viewCurrentBox.added(this, offs + UIConstants.DPIAdjust(2), y);
		return y + CommonMetrics.ROW_SPACING_B + CommonMetrics.TAB_GAP;
	}
	@Override
	public void loadSettings() {
		super.loadSettings();
		// Feature flags that decide whether the direction radios and the sheet checkbox may be
		// enabled; updateEnabled uses them.
		leftToRightOptionEnable = editor.getFeatureSet().isEnabled(326);
		rightToLeftOptionEnable = editor.getFeatureSet().isEnabled(327);

		viewCurrentValue = editor.getDocumentSettings().isSheetRightToLeft(editor);
		directionIndex = editor.getDocumentSettings().getDefaultDirection();
	}
	/**
	 * Turning the parent option on selects right to left and checks the sheet checkbox; turning it
	 * off selects left to right and clears it.
	 */
	@Override
	protected void onEnableChanged(boolean enable) {
		directionGroup.setSelectIndex(enable ? 1 : 0);
		viewCurrentBox.setSelected(enable);
	}
	@Override
	public void saveSettings() {
		super.saveSettings();
		// Read once so both writes below log under the same recording state.
		boolean isLogRecorderOn = editor.isRecording();
		boolean isViewCurrentRightToLeft = viewCurrentBox.isSelected();
		if (isViewCurrentRightToLeft != viewCurrentValue) {
			editor.getDocumentSettings().setSheetRightToLeft(editor, isViewCurrentRightToLeft);
			if (isLogRecorderOn) {
				SettingsLogger.recordSheetRightToLeft(isViewCurrentRightToLeft);
			}
		}
		int directIs4WorkBook = directionGroup.getSelectIndex();
		if (directIs4WorkBook != directionIndex) {
			editor.getDocumentSettings()
					.setDefaultDirection(editor, directIs4WorkBook);
			if (isLogRecorderOn) {
				SettingsLogger.recordDefaultDirection(directIs4WorkBook);
			}
		}
	}
	@Override
	public void refreshState() {
		super.refreshState();
	}
	/**
	 * When the language choice is selectable, the direction controls also need the enabled
	 * argument; otherwise only the feature flags decide.
	 */
	@Override
	public void updateEnabled(boolean enabled) {
		super.updateEnabled(enabled);
		if (languageSelectable) {
			leftToRightButton.setEnabled(
					enabled && leftToRightOptionEnable);
			rightToLeftButton.setEnabled(
					enabled && leftToRightOptionEnable);
			viewCurrentBox.setEnabled(enabled && rightToLeftOptionEnable);
		} else {
			leftToRightButton.setEnabled(
					leftToRightOptionEnable);
			rightToLeftButton.setEnabled(
					leftToRightOptionEnable);
			viewCurrentBox.setEnabled(rightToLeftOptionEnable);
		}
	}

	@Override
	public void clearReference() {
		super.clearReference();
		dialog = null;
		leftToRightButton = null;
		rightToLeftButton = null;
		viewCurrentBox = null;
		directionGroup = null;
	}
}
