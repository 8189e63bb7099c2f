/*
 * Edits a table's default cell margins, cell spacing and autofit option, and reports only the ones
 * that changed. The constructor stores the callback before loadSettings, which reads the options
 * and a three-entry Vector (CellStyle, zoom Integer, CellFormat), converts values to display units
 * when metric units are off, and derives limits; buildUi then builds the controls from those
 * fields. On OK, readControls copies the spinners and applyChanges sets hasError. Only if no check
 * fails does writeResults fill a CellMarginValues that goes to MainControl.handleResult with code
 * 66.
 */
package app.table.dialog;

import emo.commonkit.DlgUtility;
import emo.commonkit.NumberUtil;
import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontUtility;
import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ESpinner;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import app.core.main.control.MainControl;
import engine.text.element.table.CellStyle;
import app.table.format.CellFormat;
import engine.table.util.TableUnits;
import app.ui.CommonMetrics;
import ui.window.WindowMetrics;

public class TableOptionsDialog extends EDialog implements ActionListener {
	private Vector settings;
	private MainControl callback;
	private CellMarginValues result;

	private int panelWidth, spinnerWidth;
	private static int initFlag;

	private ESpinner topSpinner;
	private ESpinner bottomSpinner;
	private ESpinner leftSpinner;
	private ESpinner rightSpinner;
	private ECheckBox spacingCheck;
	private ECheckBox autoFitCheck;
	private ESpinner spacingSpinner;

	private boolean hasError;

	/**
	 * Both arrays are indexed by unitIndex when metric units are off, so unitIndex must lie in 0
	 * to 4; in metric mode buildUi passes 1.0 and spacingSteps[2] to every spinner.
	 */
	private double[] defaultSpacings = { 0.01D, 0.05D, 0.5D, 1.0D, 1.0D };
	private int[] spacingSteps = { 2, 2, 1, 2, 2 };

	private float maxHeight;
	private float maxWidth;
	private float widthDiff;
	private float maxSpacing;

	private int unitIndex;
	private int zoomFactor;
	/**
	 * saved* hold the loaded values in display units and new* the spinner values read on OK;
	 * writeResults compares each pair.
	 */
	private float savedLeft;
	private float newLeft;
	private float savedRight;
	private float newRight;
	private float savedTop;
	private float newTop;
	private float savedBottom;
	private float newBottom;
	private int spacingMode;
	private boolean autoFit;
	private boolean newAutoFit;
	private float savedSpacing;
	private float newSpacing;
	private boolean metricUnits;
	private String unitLabel;
	private CellFormat tableFormat;
	private boolean canAdjust;
	private boolean locked;

	public TableOptionsDialog(EDialog parent, boolean modal, Vector dataVec,
			MainControl callback) {
		super(parent, modal);
		setTitle("表格选项");

		this.settings = dataVec;
		this.callback = callback;

		loadSettings();
		buildUi();
	}

	private void buildUi() {
		if (metricUnits)
			unitLabel = DlgUtility.getDefaultUnitLabel();
		else {
			unitLabel = DlgUtility.getUnitLabel(unitIndex);
		}

		EFontMetrics fontMetrics = (EFontMetrics) FontUtility
				.getFontMetrics(UIConstants.FONT);
		spinnerWidth = WindowMetrics.SPINNER_WIDTH;
		// panelWidth is the widest of three rows: both label-plus-spinner columns, the spacing
		// checkbox with its spinner, and the autofit label. For example, label widths of 40 each
		// with spinnerWidth 60 and LINE_OFFSET 5 give 40+40+2*65 = 210 for the margin row.
		int topLabelWidth = CommonMetrics.LINE_OFFSET
				+ fontMetrics.stringWidth("下(B):");
		int rightLabelWidth = CommonMetrics.LINE_OFFSET
				+ fontMetrics.stringWidth("右(R):");
		panelWidth = topLabelWidth
				+ rightLabelWidth
				+ 2
				* (spinnerWidth + CommonMetrics.LINE_OFFSET);

		int checkBoxWidth = CommonMetrics.ITEM_SPACING
				+ CommonMetrics.LINE_OFFSET
				+ fontMetrics.stringWidth("允许调整单元格间距(S)");
		panelWidth = Math.max(panelWidth,
				checkBoxWidth + spinnerWidth + 2 * CommonMetrics.LINE_OFFSET);

		int autoFitLabelWidth = CommonMetrics.ITEM_SPACING
				+ 2
				* CommonMetrics.LINE_OFFSET
				+ fontMetrics.stringWidth("自动重调尺寸以适应内容(Z)");
		panelWidth = Math.max(panelWidth, autoFitLabelWidth);

		ETitle defaultSizeTitle = new ETitle("默认单元格边距", panelWidth);
		defaultSizeTitle.added(this.panel, 0, 0);

		if (metricUnits) {
			topSpinner = new ESpinner(savedTop, 1.0D, spinnerWidth,
					spacingSteps[2], unitLabel, null);
			leftSpinner = new ESpinner(savedLeft, 1.0D, spinnerWidth,
					spacingSteps[2], unitLabel, null);
			bottomSpinner = new ESpinner(savedBottom, 1.0D, spinnerWidth,
					spacingSteps[2], unitLabel, null);
			rightSpinner = new ESpinner(savedRight, 1.0D, spinnerWidth,
					spacingSteps[2], unitLabel, null);
		} else {
			topSpinner = new ESpinner(savedTop, defaultSpacings[unitIndex],
					spinnerWidth, spacingSteps[unitIndex], unitLabel, null);
			leftSpinner = new ESpinner(savedLeft, defaultSpacings[unitIndex],
					spinnerWidth, spacingSteps[unitIndex], unitLabel, null);
			bottomSpinner = new ESpinner(savedBottom, defaultSpacings[unitIndex],
					spinnerWidth, spacingSteps[unitIndex], unitLabel, null);
			rightSpinner = new ESpinner(savedRight, defaultSpacings[unitIndex],
					spinnerWidth, spacingSteps[unitIndex], unitLabel, null);
		}

		// Top and bottom are limited by maxHeight, left and right by maxWidth; the right column
		// starts at panelWidth minus its label width and spinnerWidth.
		topSpinner.setLimit(0.0D, maxHeight, true, false, 0.0D);
		topSpinner.added(this.panel, CommonMetrics.LINE_OFFSET,
				CommonMetrics.ITEM_SPACING, new ELabel("上(T):", 'T'),
				topLabelWidth, this);

		leftSpinner.setLimit(0.0D, maxWidth, true, false, 0.0D);
		leftSpinner.added(this.panel, panelWidth - rightLabelWidth
				- spinnerWidth, CommonMetrics.ITEM_SPACING, new ELabel(
				"左(L):", 'L'), rightLabelWidth, this);

		int nextY = CommonMetrics.ITEM_SPACING + CommonMetrics.ROW_SPACING_A
				+ CommonMetrics.MIN_BORDER;
		bottomSpinner.setLimit(0.0D, maxHeight, true, false, 0.0D);
		bottomSpinner
				.added(this.panel, CommonMetrics.LINE_OFFSET, nextY,
						new ELabel("下(B):", 'B'), topLabelWidth, this);

		rightSpinner.setLimit(0.0D, maxWidth, true, false, 0.0D);
		rightSpinner.added(this.panel, panelWidth - rightLabelWidth
				- spinnerWidth, nextY, new ELabel("右(R):", 'R'),
				rightLabelWidth, this);

		nextY += CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER;
		ETitle defaultSpacingTitle = new ETitle("默认单元格间距", panelWidth);
		defaultSpacingTitle.added(this.panel, 0, nextY);

		nextY += CommonMetrics.ITEM_SPACING;
		spacingCheck = new ECheckBox("允许调整单元格间距(S)", false, 's', this);
		spacingCheck.added(this.panel, CommonMetrics.LINE_OFFSET, nextY);
		spacingCheck.addActionListener(this);

		if (metricUnits)
			spacingSpinner = new ESpinner(savedSpacing == -1.0F ? 0.0F
					: savedSpacing, 1.0D, spinnerWidth, spacingSteps[2],
					unitLabel, null);
		else {
			spacingSpinner = new ESpinner(savedSpacing == -1.0F ? 0.0F
					: savedSpacing, defaultSpacings[unitIndex], spinnerWidth,
					spacingSteps[unitIndex], unitLabel, null);
		}

		spacingSpinner.setLimit(0.0D, maxSpacing, true, false, 0.0D);
		spacingSpinner.added(this.panel, panelWidth - spinnerWidth, nextY);

		nextY += CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER;
		ETitle optionsTitle = new ETitle("选项", panelWidth);
		optionsTitle.added(this.panel, 0, nextY);

		nextY += CommonMetrics.ITEM_SPACING;
		autoFitCheck = new ECheckBox("自动重调尺寸以适应内容(Z)", true, 'z', this);
		autoFitCheck.added(this.panel, CommonMetrics.LINE_OFFSET, nextY);
		autoFitCheck.setEnabled(canAdjust);
		// Autofit can be toggled only when the format has no fixed width; a lock mode of 1 or 2
		// clears and disables it.
		if (locked) {
			autoFitCheck.setSelected(false);
			autoFitCheck.setEnabled(false);
		}

		nextY += CommonMetrics.LABEL_GAP + CommonMetrics.ICON_SIZE_SMALL
				+ CommonMetrics.ROW_SPACING_B;

		ok = new EButton("确定", this.panel, panelWidth - 2
				* CommonMetrics.TOOLBAR_BUTTON_SIZE
				- CommonMetrics.THIN_BORDER, nextY - CommonMetrics.ICON_SIZE_SMALL,
				this);
		ok.addActionListener(this);

		cancel = new EButton("取消", this.panel, panelWidth
				- CommonMetrics.TOOLBAR_BUTTON_SIZE, nextY
				- CommonMetrics.ICON_SIZE_SMALL, this);

		initFlag = init(initFlag, panelWidth, nextY);

		// Runs after every control exists; the spacing spinner is editable only in state 2.
		spacingCheck.setState(spacingMode);
		spacingSpinner.setEnabled(spacingMode == 2);
		autoFitCheck.setState(autoFit ? 2 : 0);
	}

	/**
	 * Checks top, bottom, spacing (only when enabled), left, then right, and stops at the first
	 * failure; the caller reads hasError afterwards, so it holds the last check's result.
	 */
	private void applyChanges() {
		hasError = DlgUtility.checkRange(this, maxHeight, 0.0F, topSpinner,
				unitLabel, true);
		if (hasError) {
			return;
		}
		hasError = DlgUtility.checkRange(this, maxHeight, 0.0F, bottomSpinner, unitLabel,
				true);
		if (hasError) {
			return;
		}
		boolean enabled = spacingCheck.getState() == 2;

		if (enabled) {
			hasError = DlgUtility.checkRange(this, maxSpacing, 0.0F, spacingSpinner,
					unitLabel, true);
			if (hasError) {
				return;
			}
		}

		if (spacingCheck.getState() == 2) {
			// With spacing on, the width limit is the zoom-scaled base width, rounded to two
			// decimals, less twice the spacing, floored at 0: metric at zoom 100 gives 21.14, and
			// spacing 2 leaves 17.14.
			maxWidth = (float) ((metricUnits ? Math
					.round(2114.0F / this.zoomFactor * 100.0F) / 100.0F : Math
					.round(TableUnits.toUnit(
							2114.0F / this.zoomFactor, unitIndex) * 100.0F) / 100.0F)
					- spacingSpinner.getValue() * 2.0D);
			maxWidth = maxWidth < 0.0F ? 0.0F : maxWidth;
		}

		hasError = DlgUtility.checkRange(this, maxWidth, 0.0F, leftSpinner, unitLabel,
				true);
		if (hasError) {
			return;
		}
		// The right margin may only use what the left leaves: maxWidth 17.14 and left 10 check
		// right against 7.14.
		widthDiff = (float) (maxWidth - leftSpinner.getValue());
		hasError = DlgUtility.checkRange(this, widthDiff, 0.0F, rightSpinner, unitLabel,
				true);
		if (hasError)
			return;
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == ok) {
			// A new instance on each OK starts every changed flag false; a failed check returns
			// before close, so the dialog stays open.
			result = new CellMarginValues();
			readControls();
			applyChanges();

			if (hasError) {
				return;
			}

			writeResults();
			close();
			callback.handleResult(result, 66, 0);
		}

		if (source == spacingCheck) {
			boolean isEnabled = spacingCheck.getState() == 2;
			spacingSpinner.setEnabled(isEnabled);

			// Turning spacing on with a zero value fills in TableUnits.fromUnit(1.5F, 3),
			// converted to unitIndex when metric units are off.
			if ((isEnabled) && (spacingSpinner.getValue() == 0.0D)) {
				float val = TableUnits.fromUnit(1.5F, 3);
				double doubleVal = val;

				spacingSpinner.setValue(metricUnits ? doubleVal
						: TableUnits.toUnit(val, unitIndex));
			}
		}
	}

	private void loadSettings() {
		metricUnits = callback.getIMainControl().getOptions().isMetricUnits();
		unitIndex = callback.getIMainControl().getOptions().getUnitIndex();

		CellStyle cellStyle = (CellStyle) settings.get(0);
		zoomFactor = ((Integer) settings.get(1)).intValue();
		tableFormat = ((CellFormat) settings.get(2));

		canAdjust = tableFormat.getFixedWidth() == null;
		savedLeft = cellStyle.getLeftMargin();

		// Non-metric mode converts each margin with TableUnits.toUnit and rounds it through
		// NumberUtil.round with 2.0D, so saved and spinner values are compared in the same units.
		if (!metricUnits) {
			savedLeft = (float) NumberUtil.round(
					TableUnits.toUnit(savedLeft, unitIndex), 2.0D);
		}

		savedRight = cellStyle.getRightMargin();

		if (!metricUnits) {
			savedRight = (float) NumberUtil.round(
					TableUnits.toUnit(savedRight, unitIndex), 2.0D);
		}

		savedTop = cellStyle.getTopMargin();

		if (!metricUnits) {
			savedTop = (float) NumberUtil.round(TableUnits.toUnit(savedTop,
					unitIndex), 2.0D);
		}

		savedBottom = cellStyle.getBottomMargin();

		if (!metricUnits) {
			savedBottom = (float) NumberUtil.round(
					TableUnits.toUnit(savedBottom, unitIndex), 2.0D);
		}

		savedSpacing = cellStyle.getCellSpacing();
		autoFit = cellStyle.isAutoFit();

		// Any nonzero stored spacing, including -1, starts checked (2) and -1 shows as 0;
		// writeResults turns a checked zero back into -1, so leaving such a table untouched
		// reports no spacing change.
		spacingMode = savedSpacing == 0.0F ? 0 : 2;
		savedSpacing = savedSpacing == -1.0F ? 0.0F : savedSpacing;

		if (!metricUnits) {
			savedSpacing = (float) NumberUtil.round(
					TableUnits.toUnit(savedSpacing, unitIndex), 2.0D);
		}

		// The height limit is 2112 in metric mode; otherwise it is 1584 when unitIndex is 3 and
		// 1584 converted and rounded for other units.
		if (metricUnits)
			maxHeight = 2112.0F;
		else {
			maxHeight = unitIndex == 3 ? 1584.0F : (float) NumberUtil
					.round(DlgUtility.convertToUnit(1584.0F, unitIndex), 2.0D);
		}

		if (metricUnits) {
			// The width limit scales inversely with zoom and is rounded to two decimals, and
			// maxSpacing is half of it: zoom 100 gives 21.14 and 10.57.
			maxWidth = widthDiff = Math
					.round(2114.0F / this.zoomFactor * 100.0F) / 100.0F;

			maxSpacing = Math.round(maxWidth * 0.5F * 100.0F) / 100.0F;
		} else {
			maxWidth = widthDiff = Math.round(TableUnits.toUnit(
					2114.0F / this.zoomFactor, unitIndex) * 100.0F) / 100.0F;

			maxSpacing = Math.round(maxWidth * 0.5F * 100.0F) / 100.0F;
		}

		locked = (cellStyle.getLockMode() == 1)
				|| (cellStyle.getLockMode() == 2);
	}

	private void readControls() {
		newLeft = (float) leftSpinner.getValue();
		newRight = (float) rightSpinner.getValue();
		newBottom = (float) bottomSpinner.getValue();
		newTop = (float) topSpinner.getValue();

		// An unchecked spacing box yields 0, whatever the spinner shows.
		if (spacingCheck.getState() == 2)
			newSpacing = (float) spacingSpinner.getValue();
		else {
			newSpacing = 0.0F;
		}

		newAutoFit = autoFitCheck.getState() == 2;
	}

	private void writeResults() {
		// A margin is reported only when it differs from the loaded value by at least 0.01 in
		// display units, and fromUnit converts it after that comparison: saved 0.19 and new 0.25
		// is reported, an unchanged 0.19 is not.
		if (Math.abs(newLeft - savedLeft) >= 0.01D) {
			if (!metricUnits) {
				newLeft = TableUnits.fromUnit(newLeft, unitIndex);
			}

			result.setLeft(newLeft);
			result.setLeftChanged(true);
		}

		if (Math.abs(newRight - savedRight) >= 0.01D) {
			if (!metricUnits) {
				newRight = TableUnits.fromUnit(newRight, unitIndex);
			}

			result.setRight(newRight);
			result.setRightChanged(true);
		}

		if (Math.abs(newBottom - savedBottom) >= 0.01D) {
			if (!metricUnits) {
				newBottom = TableUnits.fromUnit(newBottom, unitIndex);
			}

			result.setBottom(newBottom);
			result.setBottomChanged(true);
		}

		if (Math.abs(newTop - savedTop) >= 0.01D) {
			if (!metricUnits) {
				newTop = TableUnits.fromUnit(newTop, unitIndex);
			}

			result.setTop(newTop);
			result.setTopChanged(true);
		}

		// Spacing also counts as changed when only the checkbox moved: unchecking a loaded nonzero
		// spacing gives state 0 against mode 2 and reports 0.
		boolean spacingChanged = (Math.abs(newSpacing - savedSpacing) >= 0.01D)
				|| (spacingMode != spacingCheck.getState());

		if (spacingChanged) {
			if (!metricUnits) {
				newSpacing = TableUnits.fromUnit(newSpacing, unitIndex);
			}

			// a checked box with zero spacing is stored as -1
			boolean auto = (spacingCheck.getState() == 2) && (newSpacing == 0.0F);

			result.setSpacing(auto ? -1.0F : newSpacing);
			result.setSpacingChanged(true);
		}

		if (newAutoFit != autoFit) {
			result.setAutoFit(newAutoFit);
			result.setAutoFitChanged(true);
		}
	}

	/**
	 * Detaches this dialog from OK and the spacing box and drops every control reference.
	 */
	@Override
	protected void extraAction() {
		ok.removeActionListener(this);
		ok = (cancel = null);
		spacingCheck.removeActionListener(this);
		autoFitCheck = (spacingCheck = null);
		rightSpinner = (leftSpinner = (bottomSpinner = (topSpinner = (spacingSpinner = null))));
	}
}
