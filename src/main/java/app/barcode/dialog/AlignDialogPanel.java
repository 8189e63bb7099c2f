/*
 * Builds a form for the horizontal and vertical placement of objects plus four option check boxes,
 * fills it from a FormatState, and writes the user's choices back into that same FormatState. The
 * constructor creates and places every control, then loadFromData copies the state in and picks a
 * mode for each axis. While the form is open, button-group callbacks enable only the controls of
 * the chosen mode. The vertical "relative to" combo and the move-with-text check box also update
 * each other. saveToData later writes each setting back and raises its change flag; it relies on
 * the lastPrimary and lastSecondary values that loadFromData and the value setters record.
 */
package app.barcode.dialog;

import emo.commonkit.DlgUtility;
import emo.commonkit.NumberUtil;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EButtonGroupListener;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ERadioButton;
import emo.ebeans.ESpinner;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;

import app.layout.position.AlignSettings;
import app.layout.position.AlignText;
import app.layout.position.FormatState;

import app.ui.CommonMetrics;
import app.ui.form.FieldMetrics;

import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Handles four kinds of events: radio-group selection through selected, combo selection through
 * itemStateChanged, check-box clicks through actionPerformed, and spinner changes through
 * stateChanged.
 */
public class AlignDialogPanel extends EPanel
		implements EButtonGroupListener, ItemListener, ChangeListener, ActionListener {
	private static final long serialVersionUID = 1L;
	private AppContext2 app;
	/**
	 * Supplies the available content width for layout, and is passed to the button groups, labels
	 * and check boxes it owns.
	 */
	private OwnerWindow owner;
	/**
	 * Reports, by index 0 to 3, which option check boxes start out mixed, and gives the stored
	 * position for each anchor choice, with axis 0 horizontal and 1 vertical.
	 */
	AlignSettings settings;
	/**
	 * Serves as both the input to loadFromData and the output of saveToData; its change flags are
	 * only ever raised by this panel, never cleared.
	 */
	FormatState formatState;
	/**
	 * Supplies the second argument of each spinner constructor, indexed by unitType; pixel mode
	 * always uses entry 2.
	 */
	private double[] presets = new double[] { 0.05d, 0.1d, 1.0d, 3.6d, 0.3d };
	private boolean pixelUnits;
	private int unitType;
	/**
	 * Absolute bound for both spinners, in the current display unit; the allowed range is from
	 * -limit to +limit.
	 */
	private double limit;
	/**
	 * lastSecondary and lastPrimary hold the vertical and horizontal values last shown, in display
	 * units; -1 means nothing has been set since loadFromData.
	 */
	private float lastSecondary;
	private float lastPrimary;
	/**
	 * Index 0 selects horizontalAlignCombo with relativeRightCombo, index 1 selects
	 * verticalAlignCombo with relativeOtherCombo, and index 2 selects anchorCombo with
	 * valueSpinner.
	 */
	private EButtonGroup modeGroup;
	private ERadioButton[] modeButtons;
	private EComboBox horizontalAlignCombo;
	private EComboBox verticalAlignCombo;
	private EComboBox anchorCombo;
	private EComboBox relativeRightCombo;
	private EComboBox relativeOtherCombo;
	private ESpinner valueSpinner;
	/**
	 * Index 0 selects verticalCombo with verticalRelativeCombo; index 1 selects verticalValueCombo
	 * with verticalSpinner.
	 */
	private EButtonGroup verticalModeGroup;
	private ERadioButton[] verticalModeButtons;
	private EComboBox verticalCombo;
	private EComboBox verticalValueCombo;
	private EComboBox verticalRelativeCombo;
	private ESpinner verticalSpinner;
	private ECheckBox moveWithTextBox;
	private ECheckBox lockBox;
	private ECheckBox overlapBox;
	private ECheckBox tableFormatBox;

	/**
	 * The fields must be assigned before initComponents, because it reads the options, the owner
	 * width and the mixed flags. loadFromData must run last, since it needs every control to
	 * exist.
	 */
	public AlignDialogPanel(AppContext2 appContext, OwnerWindow ownerWindow, AlignSettings alignSettings,
			FormatState formatState) {
		app = appContext;
		owner = ownerWindow;
		settings = alignSettings;
		this.formatState = formatState;
		initComponents();
		loadFromData();
	}

	private void initComponents() {
		pixelUnits = app.getOptions().isPixelUnit();
		unitType = app.getOptions().getUnitType();
		// Type 1 is used only when pixel units are off and unitType is 2; every other case uses
		// type 2.
		int spinnerType = pixelUnits ? 2 : unitType == 2 ? 1 : 2;
		// position limit of 1584 points, expressed in the current unit
		if (pixelUnits) {
			// Pixels are whole numbers, so adding 0.5 and truncating rounds to the nearest pixel.
			limit = (int) (1584.0F * DlgUtility.POINT_TO_PIXEL + 0.5);
		} else {
			limit = DlgUtility.pointsToUnit(1584.0F, unitType);
			// The result is rounded to one decimal place for unitType 2 and to two places for
			// every other unit.
			limit = NumberUtil.round(limit, unitType == 2 ? 1 : 2);
		}

		FontMetrics fontMetrics = getFontMetrics(UIConstants.FONT);
		int sectionHeight = FieldMetrics.CONTROL_HEIGHT;
		int sectionWidth = owner.contentWidth - 0 - 3 * CommonMetrics.LINE_OFFSET + CommonMetrics.HAIRLINE;
		int labelColumnWidth = FieldMetrics.COLUMN_WIDTH;
		int componentWidth = FieldMetrics.ROW_WIDTH;
		int labelWidth = FieldMetrics.MIN_LABEL_WIDTH;
		new ETitle("\u6c34\u5e73\u5bf9\u9f50", sectionWidth)
				.added(this, CommonMetrics.LINE_OFFSET, 0);
		int verticalGroupOffset = 2 * CommonMetrics.LINE_OFFSET;
		int maxVerticalGroupWidth = 0;
		int idx;
		// Although the variable is named for the vertical group, it measures the widest label from
		// both the horizontal and the vertical mode sets, so both radio columns share one width.
		for (idx = 0; idx < AlignText.horizontalModeLabels.length; ++idx)
			maxVerticalGroupWidth = Math.max(fontMetrics.stringWidth(AlignText.horizontalModeLabels[idx]),
					maxVerticalGroupWidth);

		for (idx = 0; idx < AlignText.verticalModeLabels.length; ++idx)
			maxVerticalGroupWidth = Math.max(fontMetrics.stringWidth(AlignText.verticalModeLabels[idx]),
					maxVerticalGroupWidth);

		maxVerticalGroupWidth = maxVerticalGroupWidth + (CommonMetrics.LINE_OFFSET + verticalGroupOffset
				+ FieldMetrics.LABEL_PADDING);
		// If the radio labels need more room than the default label column, the column grows and
		// the second column shifts right by the same amount. For example, a column of 100 with a
		// need of 120 gives labelColumnWidth 120 and moves componentWidth 20 further right.
		if (labelColumnWidth < maxVerticalGroupWidth) {
			componentWidth = componentWidth + (maxVerticalGroupWidth - labelColumnWidth);
			labelColumnWidth = maxVerticalGroupWidth;
		}

		modeButtons = new ERadioButton[3];

		// Each radio button sits on its own row. Only the third one (index 2) starts selected;
		// loadFromData replaces that selection right away.
		for (idx = 0; idx < 3; ++idx) {
			modeButtons[idx] = new ERadioButton(AlignText.horizontalModeLabels[idx], idx == 2,
					AlignText.horizontalModeTips[idx]);
			modeButtons[idx].added(this, verticalGroupOffset, CommonMetrics.ITEM_SPACING
					+ idx * (CommonMetrics.ROW_SPACING_A + CommonMetrics.HALF_BORDER));
		}

		modeGroup = new EButtonGroup(modeButtons, owner, this);
		horizontalAlignCombo = new EComboBox(AlignText.horizontalAlignItems, FieldMetrics.COMBO_STYLE);
		horizontalAlignCombo.addItemListener(this);
		horizontalAlignCombo.added(this, labelColumnWidth,
				CommonMetrics.ITEM_SPACING);
		verticalAlignCombo = new EComboBox(AlignText.verticalAlignItems, FieldMetrics.COMBO_STYLE);
		verticalAlignCombo.addItemListener(this);
		verticalAlignCombo.added(this, labelColumnWidth,
				CommonMetrics.ITEM_SPACING + CommonMetrics.ROW_SPACING_C + CommonMetrics.HALF_BORDER);
		this.anchorCombo = new EComboBox(AlignText.anchorItems, FieldMetrics.COMBO_STYLE);
		this.anchorCombo.addItemListener(this);
		this.anchorCombo.added(this, labelColumnWidth,
				CommonMetrics.ITEM_SPACING + 2 * (CommonMetrics.ROW_SPACING_C + CommonMetrics.HALF_BORDER));

		// Every label in the right-hand column shares one width: the wider of the default label
		// width and the widest of the five captions plus LINE_OFFSET.
		int tempWidth = fontMetrics.stringWidth("\u76f8\u5bf9\u4e8e(E):"/* "Relative to(E):" */);
		tempWidth = Math.max(fontMetrics.stringWidth("\u76f8\u5bf9\u4e8e(O):"/* "Relative to(O):" */), tempWidth);
		tempWidth = Math.max(fontMetrics.stringWidth("\u76f8\u5bf9\u4e8e(R):"/* "Relative to(R):" */), tempWidth);
		tempWidth = Math.max(fontMetrics.stringWidth("\u53f3\u4fa7(T):"/* "Right(T):" */), tempWidth);
		tempWidth = Math.max(fontMetrics.stringWidth("\u4e0b\u4fa7(W):"/* "Bottom(W):" */), tempWidth);
		tempWidth = tempWidth + CommonMetrics.LINE_OFFSET;
		int spacingWidth = labelWidth > tempWidth ? labelWidth : tempWidth;
		this.relativeRightCombo = new EComboBox(AlignText.anchorItems, FieldMetrics.COMBO_STYLE);
		this.relativeRightCombo.addItemListener(this);
		this.relativeRightCombo.added(this, componentWidth, CommonMetrics.ITEM_SPACING,
				new ELabel("\u76f8\u5bf9\u4e8e(R):" /* "Relative to(R):" */, 'R'), spacingWidth, this.owner);
		relativeOtherCombo = new EComboBox(AlignText.relativeOtherItems, FieldMetrics.COMBO_STYLE);
		relativeOtherCombo.addItemListener(this);
		relativeOtherCombo.added(this, componentWidth, CommonMetrics.ITEM_SPACING
				+ (CommonMetrics.ROW_SPACING_C + CommonMetrics.HALF_BORDER),
				new ELabel("\u76f8\u5bf9\u4e8e(O):" /* "Relative to(O):" */, 'O'), spacingWidth, this.owner);
		// Pixel mode always takes the pixel unit and presets[2]; otherwise presets and the unit
		// both follow unitType.
		if (pixelUnits)
			valueSpinner = new ESpinner(0.0D, presets[2], sectionHeight, spinnerType, DlgUtility.getPixelUnit(),
					this);
		else
			valueSpinner = new ESpinner(0.0D, presets[unitType], sectionHeight, spinnerType,
					DlgUtility.getUnit(unitType), this);
		// The same symmetric bound is applied to both spinners. enableBlank lets the field stay
		// empty, which the save and get methods treat as "no position".
		valueSpinner.setLimit(-limit, limit, true, false, 0.0D);
		valueSpinner.enableCheck();
		valueSpinner.enableBlank();
		valueSpinner.added(this, componentWidth, CommonMetrics.ITEM_SPACING
				+ 2 * (CommonMetrics.ROW_SPACING_C + CommonMetrics.HALF_BORDER),
				new ELabel("\u53f3\u4fa7(T):" /* "Right(T):" */, 'T'), spacingWidth, this.owner);

		// The vertical section starts at a fixed offset below the three horizontal rows.
		int sectionY = 4 * CommonMetrics.ITEM_SPACING + 3 * CommonMetrics.HALF_BORDER;
		new ETitle("\u5782\u76f4\u5bf9\u9f50", sectionWidth)
				.added(this, CommonMetrics.LINE_OFFSET, sectionY);
		sectionY += CommonMetrics.ITEM_SPACING;
		verticalModeButtons = new ERadioButton[2];

		// Only the second vertical button (index 1) starts selected.
		for (idx = 0; idx < 2; ++idx) {
			verticalModeButtons[idx] = new ERadioButton(AlignText.verticalModeLabels[idx], idx == 1,
					AlignText.verticalModeTips[idx]);
			verticalModeButtons[idx].added(this, verticalGroupOffset,
					sectionY + idx * (CommonMetrics.ROW_SPACING_A + CommonMetrics.HALF_BORDER));
		}

		verticalModeGroup = new EButtonGroup(verticalModeButtons, owner, this);
		verticalCombo = new EComboBox(AlignText.verticalItems, FieldMetrics.COMBO_STYLE);
		verticalCombo.addItemListener(this);
		verticalCombo.added(this, labelColumnWidth, sectionY);
		verticalValueCombo = new EComboBox(AlignText.verticalValueItems, FieldMetrics.COMBO_STYLE);
		verticalValueCombo.addItemListener(this);
		verticalValueCombo.added(this, labelColumnWidth,
				sectionY + CommonMetrics.ROW_SPACING_A + CommonMetrics.HALF_BORDER);
		verticalRelativeCombo = new EComboBox(AlignText.verticalRelativeItems, FieldMetrics.COMBO_STYLE);
		verticalRelativeCombo.addItemListener(this);
		verticalRelativeCombo.added(this, componentWidth, sectionY,
				new ELabel("\u76f8\u5bf9\u4e8e(E):" /* "Relative to(E):" */, 'E'),
				spacingWidth, this.owner);
		if (pixelUnits)
			verticalSpinner = new ESpinner(0.0D, presets[2], sectionHeight, spinnerType,
					DlgUtility.getPixelUnit(), this);
		else
			verticalSpinner = new ESpinner(0.0D, presets[unitType], sectionHeight, spinnerType,
					DlgUtility.getUnit(unitType), this);
		verticalSpinner.setLimit(-limit, limit, true, false, 0.0D);
		verticalSpinner.enableCheck();
		verticalSpinner.enableBlank();
		verticalSpinner.added(this, componentWidth, sectionY
				+ CommonMetrics.ROW_SPACING_C
				+ CommonMetrics.HALF_BORDER,
				new ELabel("\u4e0b\u4fa7(W):" /* "Bottom(W):" */, 'W'), spacingWidth,
				this.owner);
		// The options section starts below the two vertical rows.
		sectionY = 7 * CommonMetrics.ITEM_SPACING + 5 * CommonMetrics.HALF_BORDER;
		new ETitle("\u9009\u9879"/* "Options" */, sectionWidth)
				.added(this, CommonMetrics.LINE_OFFSET, sectionY);
		sectionY += CommonMetrics.ITEM_SPACING;
		int checkWidth = CommonMetrics.ROW_SPACING_B
				+ fontMetrics.stringWidth("\u5bf9\u8c61\u968f\u6587\u5b57\u79fb\u52a8(M)");
		moveWithTextBox = new ECheckBox("\u5bf9\u8c61\u968f\u6587\u5b57\u79fb\u52a8(M)"/* "Move object with text(M)" */,
				false, 'M', this.owner);
		// Each box gets a third state only when settings reports it mixed. State 1 is that mixed
		// state; 0 and 2 are the normal values stored into formatState.
		moveWithTextBox.setThreeState(settings.isMixed(0));
		moveWithTextBox.added(this, verticalGroupOffset, sectionY);
		moveWithTextBox.addActionListener(this);
		checkWidth = CommonMetrics.ROW_SPACING_B + fontMetrics.stringWidth("\u9501\u5b9a\u6807\u8bb0(L)");
		lockBox = new ECheckBox("\u9501\u5b9a\u6807\u8bb0(L)"/* "Lock anchor(L)" */, false, 'L', this.owner);
		lockBox.setThreeState(settings.isMixed(1));
		lockBox.added(this, verticalGroupOffset, sectionY + CommonMetrics.ROW_SPACING_B);
		lockBox.addActionListener(this);
		checkWidth = CommonMetrics.ROW_SPACING_B + fontMetrics.stringWidth("\u5141\u8bb8\u91cd\u53e0(V)"/* "Allow overlap(V)" */);
		overlapBox = new ECheckBox("\u5141\u8bb8\u91cd\u53e0(V)"/* "Allow overlap(V)" */, false, 'V', this.owner);
		overlapBox.setThreeState(settings.isMixed(2));
		overlapBox.added(this, componentWidth, sectionY);
		overlapBox.addActionListener(this);
		checkWidth = CommonMetrics.ROW_SPACING_B + fontMetrics.stringWidth("\u8868\u683c\u5355\u5143\u683c\u4e2d\u7684\u7248\u5f0f(C)");
		tableFormatBox = new ECheckBox("\u8868\u683c\u5355\u5143\u683c\u4e2d\u7684\u7248\u5f0f(C)"/* "Layout in table cell(C)" */, false, 'C',
				this.owner);
		tableFormatBox.setThreeState(settings.isMixed(3));
		tableFormatBox.added(this, componentWidth, sectionY + CommonMetrics.ROW_SPACING_B);
	}

	/**
	 * Copies formatState into the controls and fixes the mode of each axis. Each combo is set
	 * before its spinner, so a position that itemStateChanged may pull from settings for the newly
	 * chosen anchor is then replaced by the stored value or blanked.
	 */
	public void loadFromData() {
		// Resetting to -1 keeps the first setHorizontalValue call after loading from raising the
		// position-changed flag.
		this.lastSecondary = -1.0F;
		this.lastPrimary = -1.0F;
		// A mixed horizontal state is always shown as position mode with an empty field, so saving
		// without typing keeps the position blank.
		if (this.formatState.isHorizontalMixed()) {
			this.modeGroup.setSelectIndex(2);
			this.anchorCombo.setSelectedIndex(this.formatState.getHorizontalRelative());
			this.valueSpinner.getEditor().setText("");
		} else if (this.formatState.getHorizontalAlign() == -1) {
			this.modeGroup.setSelectIndex(2);
			this.anchorCombo.setSelectedIndex(this.formatState.getHorizontalRelative());
			if (this.formatState.isHorizontalPositionBlank())
				this.valueSpinner.getEditor().setText("");
			else
				setHorizontalValue(this.formatState.getHorizontalPosition());
		} else {
			// Alignment values 0 to 2 belong to mode 0, and values from 3 up belong to mode 1,
			// shifted down by 3. For example, alignment 4 selects mode 1 and index 1 of
			// verticalAlignCombo.
			this.modeGroup.setSelectIndex(this.formatState.getHorizontalAlign() > 2 ? 1 : 0);
			if (this.formatState.getHorizontalAlign() < 3) {
				this.horizontalAlignCombo.setSelectedIndex(this.formatState.getHorizontalAlign());
				this.relativeRightCombo.setSelectedIndex(this.formatState.getHorizontalRelative());
			} else {
				this.verticalAlignCombo.setSelectedIndex(this.formatState.getHorizontalAlign() - 3);
				this.relativeOtherCombo.setSelectedIndex(this.formatState.getHorizontalRelative());
			}
		}

		// Runs after the selection so that only the chosen mode's controls end up enabled.
		enableHorizontal(this.modeGroup.getSelectIndex());
		if (this.formatState.isVerticalMixed()) {
			this.verticalModeGroup.setSelectIndex(1);
			this.verticalValueCombo.setSelectedIndex(this.formatState.getVerticalRelative());
			this.verticalSpinner.getEditor().setText("");
		} else if (this.formatState.getVerticalAlign() == -1) {
			this.verticalModeGroup.setSelectIndex(1);
			this.verticalValueCombo.setSelectedIndex(this.formatState.getVerticalRelative());
			if (this.formatState.isVerticalPositionBlank())
				this.verticalSpinner.getEditor().setText("");
			else
				setVerticalValue(this.formatState.getVerticalPosition());
		} else {
			this.verticalModeGroup.setSelectIndex(0);
			this.verticalCombo.setSelectedIndex(this.formatState.getVerticalAlign());
			// Relative value 3 is shown at combo index 2; saveToData maps index 2 back to 3.
			this.verticalRelativeCombo
					.setSelectedIndex(this.formatState.getVerticalRelative() == 3 ? 2
							: this.formatState.getVerticalRelative());
		}

		enableVertical(this.verticalModeGroup.getSelectIndex());
		// The check boxes are set last, because combo selections above can change moveWithTextBox
		// through itemStateChanged.
		this.moveWithTextBox.setState(this.formatState.getMoveWithText());
		this.lockBox.setState(this.formatState.getLockAnchor());
		this.overlapBox.setState(this.formatState.getAllowOverlap());
		this.tableFormatBox.setState(this.formatState.getLayoutInCell());
	}

	/**
	 * Writes every control back into formatState. Each "changed" flag is sticky: once true it
	 * stays true, and otherwise it becomes true only if the new value differs from the stored one.
	 * The flag is computed before the value is overwritten, because it compares against the old
	 * value.
	 */
	public void saveToData() {
		if (this.modeGroup.getSelectIndex() == 0) {
			this.formatState.setHorizontalAlignChanged(
					this.formatState.isHorizontalAlignChanged() ? true
							: this.formatState.getHorizontalAlign() != this.horizontalAlignCombo.getSelectedIndex());
			this.formatState.setHorizontalAlign(this.horizontalAlignCombo.getSelectedIndex());
			this.formatState.setHorizontalRelativeChanged(this.formatState.isHorizontalRelativeChanged() ? true
					: this.formatState.getHorizontalRelative() != this.relativeRightCombo.getSelectedIndex());
			this.formatState.setHorizontalRelative(this.relativeRightCombo.getSelectedIndex());
		} else if (this.modeGroup.getSelectIndex() == 1) {
			this.formatState.setHorizontalAlignChanged(this.formatState.isHorizontalAlignChanged() ? true
					: this.formatState.getHorizontalAlign() - 3 != this.verticalAlignCombo.getSelectedIndex());
			// Mode 1 stores its alignment offset by 3, the inverse of the mapping in loadFromData.
			this.formatState.setHorizontalAlign(3 + this.verticalAlignCombo.getSelectedIndex());
			this.formatState.setHorizontalRelativeChanged(this.formatState.isHorizontalRelativeChanged() ? true
					: this.formatState.getHorizontalRelative() != this.relativeOtherCombo.getSelectedIndex());
			this.formatState.setHorizontalRelative(this.relativeOtherCombo.getSelectedIndex());
		} else {
			this.formatState.setHorizontalAlignChanged(this.formatState.isHorizontalAlignChanged() ? true
					: this.formatState.getHorizontalAlign() != -1);
			this.formatState.setHorizontalAlign(-1);
			this.formatState.setHorizontalRelativeChanged(this.formatState.isHorizontalRelativeChanged() ? true
					: this.formatState.getHorizontalRelative() != this.anchorCombo.getSelectedIndex());
			this.formatState.setHorizontalRelative(this.anchorCombo.getSelectedIndex());
			// An empty field marks the position blank, and counts as a change only if it was not
			// blank before.
			if (this.valueSpinner.getEditor().getText().trim().length() == 0) {
				this.formatState.setHorizontalPositionChanged(this.formatState.isHorizontalPositionChanged() ? true
						: !this.formatState.isHorizontalPositionBlank());
				this.formatState.setHorizontalPositionBlank(true);
			} else {
				// The display-unit value shown at load time is compared with the spinner using a
				// small tolerance, so rounding does not register a change. If nothing was loaded,
				// lastPrimary is still -1, and any other entry counts as a change.
				this.formatState.setHorizontalPositionChanged(this.formatState.isHorizontalPositionChanged() ? true
						: !nearlyEqual(this.lastPrimary, (float) this.valueSpinner.getValue()));
				this.formatState.setHorizontalPositionBlank(false);
				this.formatState.setHorizontalPosition(getHorizontalValue());
			}
		}

		if (this.verticalModeGroup.getSelectIndex() == 0) {
			this.formatState.setVerticalAlignChanged(this.formatState.isVerticalAlignChanged() ? true
					: this.formatState.getVerticalAlign() != this.verticalCombo.getSelectedIndex());
			this.formatState.setVerticalAlign(this.verticalCombo.getSelectedIndex());
			this.formatState.setVerticalRelativeChanged(this.formatState.isVerticalRelativeChanged() ? true
					: this.formatState.getVerticalRelative() != (this.verticalRelativeCombo.getSelectedIndex() == 2 ? 3
							: this.verticalRelativeCombo.getSelectedIndex()));
			this.formatState.setVerticalRelative(this.verticalRelativeCombo.getSelectedIndex() == 2 ? 3
					: this.verticalRelativeCombo.getSelectedIndex());
		} else {
			this.formatState.setVerticalAlignChanged(this.formatState.isVerticalAlignChanged() ? true
					: this.formatState.getVerticalAlign() != -1);
			this.formatState.setVerticalAlign(-1);
			this.formatState.setVerticalRelativeChanged(this.formatState.isVerticalRelativeChanged() ? true
					: this.formatState.getVerticalRelative() != this.verticalValueCombo.getSelectedIndex());
			this.formatState.setVerticalRelative(this.verticalValueCombo.getSelectedIndex());
			if (this.verticalSpinner.getEditor().getText().trim().length() == 0) {
				this.formatState.setVerticalPositionChanged(this.formatState.isVerticalPositionChanged() ? true
						: !this.formatState.isVerticalPositionBlank());
				this.formatState.setVerticalPositionBlank(true);
			} else {
				this.formatState.setVerticalPositionChanged(this.formatState.isVerticalPositionChanged() ? true
						: !nearlyEqual(this.lastSecondary, (float) this.verticalSpinner.getValue()));
				this.formatState.setVerticalPositionBlank(false);
				this.formatState.setVerticalPosition(getVerticalValue());
			}
		}

		// State 1 (mixed) leaves the stored value and its flag untouched.
		if (this.moveWithTextBox.getState() != 1) {
			this.formatState
					.setMoveWithTextChanged(this.formatState.isMoveWithTextChanged() ? true
							: this.formatState.getMoveWithText() != this.moveWithTextBox.getState());
			// A change to move-with-text also marks the vertical position and vertical relative as
			// changed, so the vertical placement is written out again together with it.
			if (this.formatState.isMoveWithTextChanged()) {
				this.formatState.setVerticalPositionChanged(true);
				this.formatState.setVerticalRelativeChanged(true);
			}

			this.formatState.setMoveWithText((byte) this.moveWithTextBox.getState());
		}

		// As with every option box, state 1 (mixed) skips both the flag and the value, and states
		// 0 and 2 are stored as bytes.
		if (this.lockBox.getState() != 1) {
			this.formatState.setLockAnchorChanged(this.formatState.isLockAnchorChanged() ? true
					: this.formatState.getLockAnchor() != this.lockBox.getState());
			this.formatState.setLockAnchor((byte) this.lockBox.getState());
		}

		if (this.overlapBox.getState() != 1) {
			this.formatState
					.setAllowOverlapChanged(this.formatState.isAllowOverlapChanged() ? true
							: this.formatState.getAllowOverlap() != this.overlapBox.getState());
			this.formatState.setAllowOverlap((byte) this.overlapBox.getState());
		}

		if (this.tableFormatBox.getState() != 1) {
			this.formatState
					.setLayoutInCellChanged(this.formatState.isLayoutInCellChanged() ? true
							: this.formatState.getLayoutInCell() != this.tableFormatBox.getState());
			this.formatState.setLayoutInCell((byte) this.tableFormatBox.getState());
		}

	}

	/**
	 * Uses an absolute tolerance of 0.0001 in display units. For example, 1.23 and 1.23005 count
	 * as equal.
	 */
	private boolean nearlyEqual(float a, float b) {
		return Math.abs(a - b) < 1.0E-4D;
	}

	/**
	 * Sends each radio-group callback to the axis whose group fired it.
	 */
	public void selected(EButtonGroup source, int index) {
		if (source == this.modeGroup)
			enableHorizontal(index);
		else if (source == this.verticalModeGroup)
			enableVertical(index);
	}

	/**
	 * Disables every horizontal control first, so switching modes never leaves the previous mode's
	 * combos active. The chosen radio button is re-enabled explicitly. An index outside 0 to 2
	 * throws at the array access.
	 */
	void enableHorizontal(int index) {
		disableHorizontal();
		this.modeButtons[index].setEnabled(true);
		switch (index) {
		case 0:
			this.horizontalAlignCombo.setEnabled(true);
			this.relativeRightCombo.setEnabled(true);
			break;
		case 1:
			this.verticalAlignCombo.setEnabled(true);
			this.relativeOtherCombo.setEnabled(true);
			break;
		case 2:
			this.anchorCombo.setEnabled(true);
			this.valueSpinner.setEnabled(true);
		}
	}

	/**
	 * Follows the same disable-then-enable pattern as enableHorizontal, for the two vertical
	 * modes.
	 */
	void enableVertical(int index) {
		disableVertical();
		this.verticalModeButtons[index].setEnabled(true);
		switch (index) {
		case 0:
			this.verticalCombo.setEnabled(true);
			this.verticalRelativeCombo.setEnabled(true);
			break;
		case 1:
			this.verticalValueCombo.setEnabled(true);
			this.verticalSpinner.setEnabled(true);
		}
	}

	private void disableHorizontal() {
		this.horizontalAlignCombo.setEnabled(false);
		this.relativeRightCombo.setEnabled(false);
		this.verticalAlignCombo.setEnabled(false);
		this.relativeOtherCombo.setEnabled(false);
		this.anchorCombo.setEnabled(false);
		this.valueSpinner.setEnabled(false);
	}

	private void disableVertical() {
		this.verticalCombo.setEnabled(false);
		this.verticalRelativeCombo.setEnabled(false);
		this.verticalValueCombo.setEnabled(false);
		this.verticalSpinner.setEnabled(false);
	}

	/**
	 * Reads the current selection instead of the event type, so a deselect event followed by a
	 * select event ends in the same result.
	 */
	public void itemStateChanged(ItemEvent e) {
		Object who = e.getSource();
		int index;
		if (who == this.verticalValueCombo) {
			index = this.verticalValueCombo.getSelectedIndex();
			// Indexes 0 and 1 clear moveWithTextBox to state 0, and indexes 2 and 3 set it to
			// state 2; any other index leaves the box unchanged.
			if (index == 0 || index == 1) {
				this.moveWithTextBox.setState(0);
			} else if (index == 2 || index == 3) {
				this.moveWithTextBox.setState(2);
			}

			// The settings position for the new vertical anchor is loaded only when the stored
			// vertical position is not blank. The horizontal anchor below loads its position
			// unconditionally.
			if (!this.formatState.isVerticalPositionBlank())
				setVerticalValue(this.settings.getPosition(1, index));
		}

		if (who == this.anchorCombo) {
			index = this.anchorCombo.getSelectedIndex();
			setHorizontalValue(this.settings.getPosition(0, index));
		}

	}

	/**
	 * Spinner values are read only by saveToData and the getters, so this callback takes no
	 * action.
	 */
	public void stateChanged(ChangeEvent e) {
	}

	/**
	 * This is the reverse of the mapping in itemStateChanged: state 2 selects index 2 and state 0
	 * selects index 1, and both map back to the same state, so the two handlers agree. State 1
	 * leaves the combo unchanged.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == this.moveWithTextBox)
			if (this.moveWithTextBox.getState() == 2)
				this.verticalValueCombo.setSelectedIndex(2);
			else if (this.moveWithTextBox.getState() == 0)
				this.verticalValueCombo.setSelectedIndex(1);
	}

	public int getHorizontalMode() {
		return this.modeGroup.getSelectIndex();
	}

	public int getVerticalMode() {
		return this.verticalModeGroup.getSelectIndex();
	}

	/**
	 * Shows a position given in points in the current display unit, and records it in lastPrimary
	 * for saveToData. The spinner is rewritten only when the rounded value differs from the last
	 * one. A difference marks the position changed unless this is the first value since
	 * loadFromData.
	 */
	public void setHorizontalValue(float value) {
		float val;
		if (this.pixelUnits) {
			// Adding 0.5 and truncating rounds toward the nearest pixel for positive values. For
			// example, 12.6 becomes 13, and -2.7 becomes -2, because truncation moves toward zero.
			if ((int) (value + 0.5F) != this.lastPrimary) {
				if (this.lastPrimary != -1.0F)
					this.formatState.setHorizontalPositionChanged(true);

				this.lastPrimary = (int) (value + 0.5F);
				val = this.lastPrimary;
				this.valueSpinner.setValue((int) val);
			}
		} else {
			// The value is converted to the display unit and rounded to two decimals. For example,
			// 1.23456 becomes 123.456, which rounds to 123 and then divides to 1.23.
			val = (float) Math.round(DlgUtility.toDisplayUnit(this.unitType, value) * 100.0F) / 100.0F;
			if (val != this.lastPrimary) {
				if (this.lastPrimary != -1.0F)
					this.formatState.setHorizontalPositionChanged(true);

				this.lastPrimary = val;
				this.valueSpinner.setValue(this.lastPrimary);
			}
		}

	}

	/**
	 * Returns the spinner value in points, rounded to two decimals, or -1 when the field is empty.
	 * Zero is returned directly, and pixel values are returned unconverted.
	 */
	public float getHorizontalValue() {
		if (this.valueSpinner.getEditor().getText().trim().length() < 1)
			return -1.0F;
		else {
			float val = (float) this.valueSpinner.getValue(true);
			return val == 0.0F ? 0.0F
					: this.pixelUnits ? val
							: (float) Math.round(DlgUtility.fromDisplayUnit(this.unitType, val) * 100.0F) / 100.0F;
		}
	}

	/**
	 * Blanking the editor text is enough for saveToData and getHorizontalValue to treat the
	 * position as blank.
	 */
	public void clearHorizontalValue() {
		this.valueSpinner.getEditor().setText("");
	}

	/**
	 * Unlike the horizontal setter, this always rewrites the spinner and never raises a flag;
	 * saveToData detects vertical changes by comparing against lastSecondary.
	 */
	public void setVerticalValue(float value) {
		float val;
		if (this.pixelUnits) {
			this.lastSecondary = (int) (value + 0.5F);
			val = this.lastSecondary;
			this.verticalSpinner.setValue((int) val);
		} else {
			this.lastSecondary = (float) Math.round(DlgUtility.toDisplayUnit(this.unitType, value) * 100.0F) / 100.0F;
			this.verticalSpinner.setValue(this.lastSecondary);
		}

	}

	/**
	 * Applies the same conversion and the same -1-for-empty rule as getHorizontalValue, to the
	 * vertical spinner.
	 */
	public float getVerticalValue() {
		if (this.verticalSpinner.getEditor().getText().trim().length() < 1)
			return -1.0F;
		else {
			float val = (float) this.verticalSpinner.getValue(true);
			return val == 0.0F ? 0.0F
					: this.pixelUnits ? val
							: (float) Math.round(DlgUtility.fromDisplayUnit(this.unitType, val) * 100.0F) / 100.0F;
		}
	}

	public void clearVerticalValue() {
		this.verticalSpinner.getEditor().setText("");
	}

	/**
	 * Forces one option box into the mixed state 1. Ids 0 to 3 follow the same order as the
	 * isMixed indexes used in initComponents; any other id does nothing.
	 */
	public void setCheckState(int checkId) {
		switch (checkId) {
		case 0:
			this.moveWithTextBox.setState(1);
			break;
		case 1:
			this.lockBox.setState(1);
			break;
		case 2:
			this.overlapBox.setState(1);
			break;
		case 3:
			this.tableFormatBox.setState(1);
		}

	}

	/**
	 * Uses the same id order as setCheckState, and returns 0 for any unknown id.
	 */
	public int getCheckState(int checkId) {
		switch (checkId) {
		case 0:
			return this.moveWithTextBox.getState();
		case 1:
			return this.lockBox.getState();
		case 2:
			return this.overlapBox.getState();
		case 3:
			return this.tableFormatBox.getState();
		default:
			return 0;
		}
	}

	/**
	 * Sets every control alike, without regard to the selected modes; enableHorizontal and
	 * enableVertical restore the mode-based enabling.
	 */
	public void setAllEnabled(boolean enabled) {
		this.modeButtons[0].setEnabled(enabled);
		this.modeButtons[1].setEnabled(enabled);
		this.modeButtons[2].setEnabled(enabled);
		this.horizontalAlignCombo.setEnabled(enabled);
		this.verticalAlignCombo.setEnabled(enabled);
		this.anchorCombo.setEnabled(enabled);
		this.relativeRightCombo.setEnabled(enabled);
		this.relativeOtherCombo.setEnabled(enabled);
		this.valueSpinner.setEnabled(enabled);
		this.verticalModeButtons[0].setEnabled(enabled);
		this.verticalModeButtons[1].setEnabled(enabled);
		this.verticalCombo.setEnabled(enabled);
		this.verticalValueCombo.setEnabled(enabled);
		this.verticalRelativeCombo.setEnabled(enabled);
		this.verticalSpinner.setEnabled(enabled);
		this.moveWithTextBox.setEnabled(enabled);
		this.lockBox.setEnabled(enabled);
		this.overlapBox.setEnabled(enabled);
		this.tableFormatBox.setEnabled(enabled);
	}
}
