/*
 * Builds and runs the calculation page of an options dialog. The page holds recalculation mode
 * radios, iteration limits, buttons that recalculate at once, and two formula checkboxes. The
 * constructor loads the document settings into fields, lays out widgets seeded from those fields,
 * and records the layout height that getSize reports. On apply, canApply validates the iteration
 * inputs and copies them back into the fields. saveSettings then writes only the settings whose
 * widget state differs from the loaded value, and logs each write to the macro recorder while
 * recording. clearReference detaches listeners and drops every widget reference.
 */
package emo.system.calcoptions;

import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontUtility;
import emo.commonkit.NumberUtil;
import emo.doors.settings.DocumentSettings;
import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EButtonGroupListener;
import emo.ebeans.ECheckBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ERadioButton;
import emo.ebeans.ESpinner;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;
import emo.system.MessageBox;
import emo.system.options.OptionDialog;
import emo.system.options.OptionPage;

import core.text.number.parse.NumberParser;

import core.macro.recorder.settings.SettingsLogger;

import app.ui.CommonMetrics;
import ui.layout.DialogSizes;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CalcOptionsPanel extends EPanel implements OptionPage,
		ActionListener, EButtonGroupListener {
	private AppContext2 workbook;
	private OptionDialog parentDialog;

	private int height;

	private ELabel workbookLabel;
	private ERadioButton autoRecalcButton;
	private ERadioButton autoExceptTablesButton;
	private ERadioButton manualRecalcButton;
	private ECheckBox saveBeforeRecalcBox;
	private ECheckBox iterationBox;
	private int maxIterations; // 最大迭代次数
	private double maxError; // 最大误差
	private ESpinner iterationSpinner;
	private ETextField maxErrorField;
	private EButtonGroup recalcGroup;
	private EButton recalcCurrentButton; // "重算当前工作表"按钮
	private EButton recalcAllButton; // "重算所有工作表"按钮
	private ECheckBox r1c1Box;
	private ECheckBox formulaMemoryBox;
	/**
	 * Snapshot of the document settings taken by loadSettings; saveSettings compares each widget
	 * against these to decide whether anything must be written or recorded.
	 */
	private boolean saveBeforeRecalcOn;
	private int recalcMode;
	private boolean iterationEnabled;
	private int errorFlags = 0; // 迭代次数,最大误差错误标志
	/**
	 * Set by canApply only when the validated entry differs from the stored value; saveSettings
	 * writes iterations or max error only when its flag is true.
	 */
	private boolean iterationsChanged; // 迭代次数是否改变
	private boolean maxErrorChanged; // 最大误差是否改变
	private boolean formulaKeyInput;
	private boolean r1c1Style;

	/**
	 * Order matters: initComponents seeds widgets from the fields loadSettings fills and computes
	 * height, and getSize needs that height, so setSize must come last.
	 */
	public CalcOptionsPanel(AppContext2 workbook, EDialog parent) {
		this.workbook = workbook;
		parentDialog = (OptionDialog) parent;
		loadSettings();
		initComponents();
		refreshState();
		setSize(getSize());
	}

	/**
	 * maxError is not loaded here; initComponents reads it right before building the field that
	 * shows it.
	 */
	public void loadSettings() {
		recalcMode = workbook.getDocumentSettings().getRecalcMode();
		saveBeforeRecalcOn = workbook.getDocumentSettings().isRecalcBeforeSave();
		iterationEnabled = workbook.getDocumentSettings().isIterationEnabled(parentDialog.settings);
		maxIterations = workbook.getDocumentSettings().getMaxIterations(parentDialog.settings);
		formulaKeyInput = workbook.getDocumentSettings().isFormulaAutoComplete();
		r1c1Style = workbook.getDocumentSettings().isR1C1Style();
	}

	/**
	 * Absolute layout in two columns: the recalculation radios and buttons run down the left, and
	 * the iteration controls run down the right from the same starting row.
	 */
	public void initComponents() {
		this.setLayout(null);

		int margin = CommonMetrics.TAB_GAP + CommonMetrics.MIN_BORDER;
		int x = margin, y = margin;
		int left = margin + DialogSizes.INDENT;
		FontMetrics fm = (EFontMetrics) FontUtility.getFontMetrics(UIConstants.FONT);

		y += parentDialog.addLabel("计算选项", this, x, y);

		// Remembers the row of the first left-column item so the iteration checkbox on the right
		// lines up with the workbook label.
		int labelY = y;

		workbookLabel = new ELabel("工作簿计算");
		workbookLabel.added(this, left, y);
		y += CommonMetrics.ROW_SPACING_A + CommonMetrics.MIN_BORDER;
		x = left + DialogSizes.INDENT;

		int radioLeft = x + DialogSizes.RADIO_INDENT;
		autoRecalcButton = new ERadioButton("自动重算(A)", true, 'A');
		autoRecalcButton.added(this, radioLeft, y);
		y += CommonMetrics.ROW_SPACING_A + CommonMetrics.MIN_BORDER;

		autoExceptTablesButton = new ERadioButton("除模拟运算表外,自动重算(D)", false,
				'D');
		autoExceptTablesButton.added(this, radioLeft, y);
		y += CommonMetrics.ROW_SPACING_A + CommonMetrics.MIN_BORDER;

		manualRecalcButton = new ERadioButton("手动重算(M)", false, 'M');
		manualRecalcButton.added(this, radioLeft, y);
		y += CommonMetrics.ROW_SPACING_A + CommonMetrics.MIN_BORDER;

		saveBeforeRecalcBox = new ECheckBox("保存工作簿前重新计算(W)",
				saveBeforeRecalcOn, 'W', parentDialog);

		saveBeforeRecalcBox.added(this, radioLeft + DialogSizes.INDENT, y);
		y += CommonMetrics.ROW_SPACING_B + CommonMetrics.MIN_BORDER
				+ CommonMetrics.LINE_OFFSET;

		// Group indexes follow this array, not screen order: 0 is automatic, 1 is manual, 2 is
		// automatic except tables, matching the recalcMode stored in the settings.
		recalcGroup = new EButtonGroup(new ERadioButton[] { autoRecalcButton,
				manualRecalcButton, autoExceptTablesButton }, parentDialog,
				this);

		int w;

		// Right-column x is half of what is left of the panel width after the indented left
		// column.
		x = (DialogSizes.PANEL_WIDTH - x) / 2;
		iterationBox = new ECheckBox("启用迭代计算(I)", iterationEnabled, 'I',
				parentDialog);
		iterationBox.added(this, x, labelY);

		labelY += CommonMetrics.ROW_SPACING_B + CommonMetrics.MIN_BORDER;

		// Both right-column captions get the wider of the two widths so the spinner and the text
		// field start at the same x.
		int labelWidth = Math.max(
				CommonMetrics.LINE_OFFSET
						+ fm.stringWidth("最多迭代次数(X):"),
				CommonMetrics.LINE_OFFSET + fm.stringWidth("最大误差(C):"));
		// Spinner starts at the loaded iteration count with a step of 1; its typed text is checked
		// only in canApply.
		iterationSpinner = new ESpinner(maxIterations, 1,
		        CommonMetrics.TOOLBAR_BUTTON_SIZE);

		iterationSpinner.added(this, x + DialogSizes.INDENT, labelY,
				new ELabel("最多迭代次数(X):", 'X'), labelWidth, parentDialog);

		labelY += CommonMetrics.ROW_SPACING_B + CommonMetrics.LINE_OFFSET;
		maxError = (workbook.getDocumentSettings()).getMaxChange(parentDialog.settings);
		maxErrorField = new ETextField(
				NumberUtil.format(maxError, 15), CommonMetrics.TOOLBAR_BUTTON_SIZE);
		maxErrorField.added(this, x + DialogSizes.INDENT, labelY, new ELabel(
				"最大误差(C):", 'C'), labelWidth + CommonMetrics.MIN_BORDER, parentDialog);
		parentDialog.getTextFieldHeight(maxErrorField, this,
				CommonMetrics.TOOLBAR_BUTTON_SIZE);

		labelY += CommonMetrics.ROW_SPACING_B + CommonMetrics.TAB_GAP;

		// One width fits the longer of the two button captions, so both recalculation buttons are
		// the same size.
		w = CommonMetrics.ROW_SPACING_B + CommonMetrics.LINE_OFFSET + Math.max(
				fm.stringWidth("重算所有工作表(F9)(N)"), fm.stringWidth("重算当前工作表(S)"));

		// These buttons continue the left column below the save-before-recalc checkbox, since y
		// was never reset after the radios.
		recalcCurrentButton = new EButton("重算当前工作表(S)", 'S', this, left + DialogSizes.INDENT, y, w,
				parentDialog);
		y += CommonMetrics.ROW_SPACING_A + DialogSizes.INDENT;
		recalcAllButton = new EButton("重算所有工作表(F9)(N)", 'N', this, left + DialogSizes.INDENT, y, w,
				parentDialog);
		y += CommonMetrics.ROW_SPACING_A + DialogSizes.INDENT;
		y += parentDialog.addLabel("使用公式", this, margin, y);

		x = left;
		r1c1Box = new ECheckBox("R1C1 引用样式(R)", r1c1Style, 'R', parentDialog);
		r1c1Box.added(this, x, y);
		y += CommonMetrics.ROW_SPACING_A + CommonMetrics.MIN_BORDER;

		formulaMemoryBox = new ECheckBox("公式记忆式键入(F)", formulaKeyInput, 'F',
				parentDialog);
		formulaMemoryBox.added(this, x, y);

		y += CommonMetrics.ROW_SPACING_A + CommonMetrics.MIN_BORDER;

		// Applies the loaded mode to the group; save-before-recalc is usable only in manual mode
		// (index 1), the same rule selected() keeps when the user switches radios.
		this.recalcGroup.setSelectIndex(recalcMode);
		saveBeforeRecalcBox.setEnabled(recalcMode == 1);
		recalcAllButton.addActionListener(this);
		recalcCurrentButton.addActionListener(this);
		// Final y is the panel height that getSize returns.
		height = y;
	}

	@Override
	public Dimension getSize() {
		return new Dimension(DialogSizes.PANEL_WIDTH, height);
	}

	/**
	 * Writes each changed setting and logs it while recording; when validation fails it writes
	 * nothing and moves focus to the first bad input.
	 */
	public void saveSettings() {
		DocumentSettings ds = workbook.getDocumentSettings();
		// canApply must run first: besides validating, it copies the new iteration count and max
		// error into the fields and sets the changed flags read below.
		if (canApply()) {
			int mode = recalcGroup.getSelectIndex();
			if (recalcMode != mode) {
				ds.setRecalcMode(workbook, mode);
				if (workbook.isRecording()) {
					SettingsLogger.recordRecalcMode(mode);
				}
			}

			// Iteration count and max error are written only while iteration is checked, so values
			// edited and then unchecked are not stored; the enabled state itself is written
			// separately when it differs.
			boolean iteration = iterationBox.isSelected();
			if (iteration) { // 如果设置启用迭代计算
				if (iterationsChanged) { // 如果改变了迭代次数
					ds.setMaxIterations(parentDialog.settings, maxIterations);
				}
				if (maxErrorChanged) { // 如果改变了最大误差
					ds.setMaxChange(parentDialog.settings, maxError);
				}
			}
			if (iteration != iterationEnabled) {
				ds.setIterationEnabled(parentDialog.settings, iteration);
			}

			boolean saveBeforeRecalc = saveBeforeRecalcBox.isSelected();
			if (saveBeforeRecalc != saveBeforeRecalcOn) {
				ds.setRecalcBeforeSave(saveBeforeRecalc);
				if (workbook.isRecording()) {
					SettingsLogger.recordRecalcBeforeSave(saveBeforeRecalc);
				}
			}

			boolean keyInput = formulaMemoryBox.isSelected();
			if (keyInput != formulaKeyInput) {
				ds.setFormulaAutoComplete(keyInput);
				workbook.isRecording();
			}

			boolean r1c1 = r1c1Box.isSelected();
			if (r1c1Style != r1c1) {
				ds.setR1C1Style(workbook, r1c1);
				if (workbook.isRecording()) {
					SettingsLogger.recordR1C1Style(workbook, r1c1);
				}
			}
		} else {
			// canApply returns at the first failure, so only one bit is ever set; the iteration
			// count is checked before max error.
			if ((errorFlags & 0x1) != 0) { // 迭代次数错误
				iterationSpinner.requestFocus();
			} else if ((errorFlags & 0x2) != 0) { // 最大误差错误
				maxErrorField.requestFocus();
			}
		}
	}

	/**
	 * Validates only while iteration is checked; otherwise it returns true at once without reading
	 * either input. errorFlags is cleared on every call.
	 */
	public boolean canApply() {
		errorFlags = 0;
		if (iterationBox.isSelected()) {
			try {
				int iterations = Integer.parseInt(iterationSpinner
						.getEditorValue());
				// For example, typing 40000 shows the range message, sets bit 0x1 and returns
				// false, so saveSettings then focuses the spinner.
				if (iterations > 32767 || iterations < 1) {
					MessageBox.showMessage("w11437"); // 迭代次数只能为1-32767
					errorFlags |= 0x1; // 设置错误标志
					return false;
				} else {
					if (maxIterations != iterations) {
						maxIterations = iterations;
						iterationsChanged = true;
					}
				}
			} catch (NumberFormatException nfe) {
				MessageBox.showMessage("w10085"); // 输入了非法字符
				errorFlags |= 0x1; // 设置错误标志
				return false;
			}
			// Parses with the dialog's number-parse context, so the accepted decimal format
			// follows those settings; invalid text must make isValidNumber false to reach the
			// message below.
			double value = NumberParser.parseDouble(parentDialog.settings.getParseContext(),
							maxErrorField.getText());
			if (!NumberUtil.isValidNumber(value)) {
				MessageBox.showMessage("w10768"); // 输入的数字无效
				errorFlags |= 0x2; // 设置错误标志
				return false;
			} else if (value < 0) {
				MessageBox.showMessage("w11438"); // 最大误差不能为负数
				errorFlags |= 0x2; // 设置错误标志
				return false;
			} else if (value != maxError) {
				maxError = value;
				maxErrorChanged = true;
			}
		}
		return true;
	}

	/**
	 * Recalculation runs immediately on click against the dialog's book, independent of OK or
	 * Cancel, and is logged when recording.
	 */
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		if (obj == recalcAllButton) {
			workbook.getDocumentSettings()
					.recalcAllSheets(parentDialog.settings.getBook());
			if (workbook.isRecording()) {
				SettingsLogger.recordRecalcAll();
			}
		} else if (obj == recalcCurrentButton) {
			workbook.getDocumentSettings().recalcCurrentSheet(parentDialog.settings.getBook());
			if (workbook.isRecording()) {
				SettingsLogger.recordRecalcCurrent();
			}
		}
	}

	public void refreshState() {

	}

	/**
	 * Keeps save-before-recalc enabled only while the manual radio (index 1) is selected.
	 */
	public void selected(EButtonGroup bg, int index) {
		if (bg == this.recalcGroup) {
			saveBeforeRecalcBox.setEnabled(index == 1);
		}
	}

	/**
	 * After this call the panel holds no workbook, dialog or widgets, so no other method may be
	 * called on it.
	 */
	@Override
	public void clearReference() {
		super.clearReference();
		if (recalcAllButton != null) {
			recalcAllButton.removeActionListener(this);
		}
		if (recalcCurrentButton != null) {
			recalcCurrentButton.removeActionListener(this);
		}
		if (iterationBox != null) {
			iterationBox.removeActionListener(this);
		}
		workbook = null;
		parentDialog = null;
		workbookLabel = null;
		autoRecalcButton = null;
		autoExceptTablesButton = null;
		manualRecalcButton = null;
		saveBeforeRecalcBox = null;
		iterationBox = null;
		iterationSpinner = null;
		maxErrorField = null;
		recalcGroup = null;
		recalcCurrentButton = null;
		recalcAllButton = null;
		r1c1Box = null;
		formulaMemoryBox = null;
	}
}
