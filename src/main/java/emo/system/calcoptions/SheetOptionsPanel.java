/*
 * Builds and drives the spreadsheet page of an options dialog, adding editing, clipboard, picture,
 * printing, display, calculation and comment settings to the shared file-options panel it extends.
 * loadSettings copies current values from DocumentSettings, the active workbook and a fresh
 * PrintController into snapshot fields. initComponents lays the widgets out top to bottom using
 * those fields as initial states, and refreshState then selects combo and radio indices and sets
 * which controls are enabled. saveSettings compares each control with its snapshot, mostly writing
 * only values that differ and logging each write to SettingsLogger while the context reports
 * recording. actionPerformed keeps dependent controls enabled in step with their parent check
 * boxes, and clearReference detaches listeners and drops the references.
 */
package emo.system.calcoptions;

import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontUtility;
import emo.ebeans.ColorBox;
import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ERadioButton;
import emo.ebeans.ESpinner;
import emo.ebeans.UIConstants;
import emo.file.print.PrintController;
import emo.system.AppContext2;
import emo.system.MessageBox;
import emo.system.options.CurrencyFormatDialog;
import emo.system.options.OptionsConstants;
import emo.system.options.FileOptionsPanel;
import emo.doors.settings.DocumentSettings;

import core.macro.recorder.settings.SettingsLogger;
import app.core.model.Workbook2;

import app.ui.CommonMetrics;
import ui.layout.DialogSizes;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;

public class SheetOptionsPanel extends FileOptionsPanel {

	/**
	 * Set by saveSettings when the precision-as-displayed box is newly checked, where it gates the
	 * confirmation prompt; nothing in this class clears it after the constructor.
	 */
	boolean precisionPending;
	/**
	 * Workbook of the dialog's active book, fetched in loadSettings; its sheet-level display
	 * states seed the index fields, and saveSettings and refreshState reach the book through its
	 * getBook().
	 */
	private Workbook2 sheetSettings;
	private ECheckBox enterMovesBox;
	private EComboBox directionBox;
	private ECheckBox dragFillBox;
	private ECheckBox percentInputBox,	overwriteWarnBox,	autoDecimalBox;
	private ESpinner decimalSpinner;
	private ECheckBox extendFormatBox;
	private ECheckBox editInCellBox,memoryInputBox,	copyFormatBox,	pasteButtonBox	;
	private EComboBox imageInsertCombo,	batchOrderCombo;
	private EButton currencyButton;
	private ECheckBox hiddenTextBox	;
	private EComboBox hiddenTextCombo,formulaBarCombo;
	private ELabel commentDisplayLabel;
	private ERadioButton noCommentRadio,identifierCommentRadio,	indicatorCommentRadio;
	private EButtonGroup commentGroup;
	private EComboBox pasteLinkCombo;
	private ECheckBox hScrollBox,vScrollBox,sheetTabBox,statusBarBox,taskPaneBox;
	private ELabel objectDisplayLabel;
	private ERadioButton showAllRadio,hideObjectsRadio;
	private EButtonGroup objectDisplayGroup;
	private ECheckBox iconInCellBox,rowColHeaderBox,pageBreakBox,formulaDisplayBox,zeroDisplayBox,gridLinesBox;
	private Color gridColor;
	private ColorBox gridColorBox;
	private ELabel gridColorLabel;
	private ECheckBox precisionBox,	date1904Box;
	/**
	 * Snapshot values from loadSettings; saveSettings compares each against its widget so
	 * unchanged options are neither written nor logged.
	 */
	private boolean enterMovesSelected;
	private boolean	editInCellFlag,	extendFormatFlag,	dragFillFlag,	percentInputFlag,	overwriteWarnFlag,	autoDecimalFlag,memoryInputFlag;
	private boolean hiddenTextFlag;
	private boolean hiddenTextEnabled;
	/**
	 * 1 when hidden text is set to be printed, else 0; it is the initial combo index and the
	 * baseline saveSettings compares against.
	 */
	private int hiddenTextIndex;
	private int formulaBarIndex;
	private boolean	hScrollFlag,	vScrollFlag,
	sheetTabFlag,statusBarFlag,taskPaneFlag,
	copyFormatFlag,
	pasteButtonFlag,
	iconInCellFlag;
	/**
	 * decimalPlaces holds the enter-move direction read in loadSettings and is the direction
	 * combo's baseline, while decimalValue is the fixed decimal count. The display indices use 0
	 * for a checked box and 1 for an unchecked one, and any other value builds the box with the
	 * six-argument constructor.
	 */
	private int
	decimalPlaces,
	decimalValue,
	objectDisplayIndex,
	batchOrderIndex,
	commentIndex,
	formulaDisplayIndex,
	pageBreakIndex,
	zeroDisplayIndex,
	gridLinesIndex,
	rowColHeaderIndex,
	pasteLinkIndex;
	private boolean precisionFlag,date1904Flag;
	/**
	 * Holds the stored picture insert mode after loadSettings but the combo position after
	 * refreshState, which rewrites it in place.
	 */
	private int imageInsertIndex;
	


	/**
	 * Starts with no pending precision change; the widget fields stay null until initComponents
	 * runs.
	 */
	public SheetOptionsPanel(AppContext2 context, EDialog dialog) {
		super(context, dialog);
		this.precisionPending = false;
	}


	/**
	 * Lays out the page as one column: i is the running y, each row adds ROW_SPACING_B, each
	 * section ends with an extra TAB_GAP, and addTitle returns the height its heading used. Check
	 * boxes take their checked state from the snapshot fields, so loadSettings must have filled
	 * them first for the boxes to show current values.
	 */
	@Override
	public void initComponents() {
		// oldx is the heading column; next indents the rows one INDENT further.
		int oldx = CommonMetrics.TAB_GAP + CommonMetrics.MIN_BORDER;
		int i = CommonMetrics.TAB_GAP + CommonMetrics.MIN_BORDER;
		FontMetrics fm = (EFontMetrics) FontUtility.getFontMetrics(UIConstants.FONT);
		int next = oldx + DialogSizes.INDENT;
		i += this.dialog.addTitle("编辑选项", this, oldx, i);
		this.enterMovesBox = new ECheckBox("按 Enter 键后移动所选内容(M)", this.enterMovesSelected, 'm', this.dialog);
		this.enterMovesBox.added(this, next, i);
		i += CommonMetrics.ROW_SPACING_B;
		// Shortened by two indents and shifted one indent right so it sits under the enter-move
		// box as a dependent row; refreshState and actionPerformed enable it only while that box
		// is checked.
		this.directionBox = new EComboBox(OptionsConstants.DIRECTION_ITEMS, DialogSizes.COMBO_WIDTH - DialogSizes.INDENT * 2);
		this.directionBox.added(this, next + DialogSizes.INDENT, i, new ELabel("方向(D):", 'D'), DialogSizes.LABEL_WIDTH - DialogSizes.INDENT * 2, this.dialog);
		i += CommonMetrics.ROW_SPACING_C;
		this.autoDecimalBox = new ECheckBox("自动插入小数点(F)", this.autoDecimalFlag, 'F', this.dialog);
		this.autoDecimalBox.added(this, next, i);
		i += CommonMetrics.ROW_SPACING_B;
		this.decimalSpinner = new ESpinner(this.decimalValue, 1, DialogSizes.COMBO_WIDTH - DialogSizes.INDENT * 2);
		// The spinner accepts -300 through 300; saveSettings casts its value to int before
		// comparing.
		this.decimalSpinner.setLimit(-300.0, 300.0, true, false, 2.0);
		this.decimalSpinner.enableCheck();
		this.decimalSpinner.added(this, next + DialogSizes.INDENT, i, new ELabel("位数(P):", 'P'), DialogSizes.LABEL_WIDTH - DialogSizes.INDENT * 2, this.dialog);
		i += CommonMetrics.ROW_SPACING_B;
		this.dragFillBox = new ECheckBox("启用填充柄和单元格拖放功能(A)", this.dragFillFlag, 'A', this.dialog);
		this.dragFillBox.added(this, next, i);
		i += CommonMetrics.ROW_SPACING_B;
		this.overwriteWarnBox = new ECheckBox("覆盖单元格内容前发出警告(B)", this.overwriteWarnFlag, 'B', this.dialog);
		// Indented under the drag-fill box because it is enabled only while that box is checked.
		this.overwriteWarnBox.added(this, next + DialogSizes.INDENT, i);
		i += CommonMetrics.ROW_SPACING_B;
		this.editInCellBox = new ECheckBox("允许直接在单元格内编辑(C)", this.editInCellFlag, 'C', this.dialog);
		this.editInCellBox.added(this, next, i);
		i += CommonMetrics.ROW_SPACING_B;
		this.extendFormatBox = new ECheckBox("扩展数据区域格式及公式(X)", this.extendFormatFlag, 'X', this.dialog);
		this.extendFormatBox.added(this, next, i);
		i += CommonMetrics.ROW_SPACING_B;
		this.percentInputBox = new ECheckBox("自动进行百分比输入(E)", this.percentInputFlag, 'E', this.dialog);
		this.percentInputBox.added(this, next, i);
		i += CommonMetrics.ROW_SPACING_B;
		this.memoryInputBox = new ECheckBox("为单元格值启用记忆式键入(T)", this.memoryInputFlag, 'T', this.dialog);
		this.memoryInputBox.added(this, next, i);
		i += CommonMetrics.ROW_SPACING_B;
		// Button width is the measured label plus three LINE_OFFSET of padding, so the text fits
		// the current font.
		int sideButtonWidth = CommonMetrics.LINE_OFFSET * 3 + fm.stringWidth("自定义货币格式(Y)...");
		this.currencyButton = new EButton("自定义货币格式(Y)...", 'Y', this, next, i, sideButtonWidth, this.dialog);
		i += CommonMetrics.ROW_SPACING_B + CommonMetrics.TAB_GAP;
		i += this.dialog.addTitle("剪切、复制和粘贴", this, oldx, i);
		// The copy-with-format box is created only when UIConstants.OS is 0; otherwise the field
		// stays null, which is why saveSettings checks it for null.
		if (UIConstants.OS == 0) {
			this.copyFormatBox = new ECheckBox("允许数据带格式复制到外部(N)", this.copyFormatFlag, 'N', this.dialog);
			this.copyFormatBox.added(this, next, i);
			i += CommonMetrics.ROW_SPACING_B;
		}
		this.pasteButtonBox = new ECheckBox("粘贴内容时显示粘贴选项按钮(S)", this.pasteButtonFlag, 'S', this.dialog);
		this.pasteButtonBox.added(this, next, i);
		i += CommonMetrics.ROW_SPACING_B + CommonMetrics.TAB_GAP;
		i += this.dialog.addTitle("图形对象选项", this, oldx, i);
		// The inherited layout hooks take the indented x and current y and return the y below what
		// they placed, so each result replaces i instead of being added to it.
		i = layoutImageOptions(next, i);
		i += this.dialog.addTitle("打印", this, oldx, i);
		i = layoutDuplexOptions(next, i);
		i += this.dialog.addTitle("显示", this, oldx, i);
		i = layoutRecentOptions(next, i);
		i += this.dialog.addTitle("工作簿显示选项", this, oldx, i);
		this.hScrollBox = new ECheckBox("显示水平滚动条(H)", this.hScrollFlag, 'H', this.dialog);
		this.hScrollBox.added(this, next, i);
		i += CommonMetrics.ROW_SPACING_B;
		this.vScrollBox = new ECheckBox("显示垂直滚动条(V)", this.vScrollFlag, 'V', this.dialog);
		this.vScrollBox.added(this, next, i);
		i += CommonMetrics.ROW_SPACING_B;
		this.sheetTabBox = new ECheckBox("显示工作表标签(E)", this.sheetTabFlag, 'E', this.dialog);
		this.sheetTabBox.added(this, next, i);
		i += CommonMetrics.ROW_SPACING_B;
		this.statusBarBox = new ECheckBox("显示状态栏(U)", this.statusBarFlag, 'U', this.dialog);
		this.statusBarBox.added(this, next, i);
		i += CommonMetrics.ROW_SPACING_B;
		this.taskPaneBox = new ECheckBox("显示任务面板(N)", this.taskPaneFlag, 'N', this.dialog);
		this.taskPaneBox.added(this, next, i);
		i += CommonMetrics.ROW_SPACING_B;
		this.objectDisplayLabel = new ELabel("对于对象，显示：");
		this.objectDisplayLabel.added(this, next, i);
		i += CommonMetrics.ROW_SPACING_B;
		// hideObjectsRadio starts selected, but refreshState reselects through the group from
		// objectDisplayIndex, where 0 picks showAllRadio.
		this.showAllRadio = new ERadioButton("全部(L)", false, 'L');
		this.showAllRadio.added(this, next + DialogSizes.INDENT, i);
		i += CommonMetrics.ROW_SPACING_B;
		this.hideObjectsRadio = new ERadioButton("无内容(隐藏对象)(I)", true, 'I');
		this.hideObjectsRadio.added(this, next + DialogSizes.INDENT, i);
		i += CommonMetrics.ROW_SPACING_B;
		this.objectDisplayGroup = new EButtonGroup(new ERadioButton[]{this.showAllRadio, this.hideObjectsRadio}, this.dialog, null);
		this.iconInCellBox = new ECheckBox("将新建应用的图标置于单元格内(W)", this.iconInCellFlag, 'W', this.dialog);
		this.iconInCellBox.added(this, next, i);
		i += CommonMetrics.ROW_SPACING_B + CommonMetrics.TAB_GAP;
		i += this.dialog.addTitle("工作表显示选项", this, oldx, i);
		// Index 0 builds a checked box and 1 an unchecked one; any other index uses the
		// six-argument constructor, which also receives this panel and true, and saveSettings
		// decodes all three kinds back through getState().
		if (this.rowColHeaderIndex == 0) {
			this.rowColHeaderBox = new ECheckBox("显示行和列标题(O)", true, 'O', this.dialog);
		} else if (this.rowColHeaderIndex == 1) {
			this.rowColHeaderBox = new ECheckBox("显示行和列标题(O)", false, 'O', this.dialog);
		} else {
			this.rowColHeaderBox = new ECheckBox("显示行和列标题(O)", true, 'O', this.dialog, this, true);
		}
		this.rowColHeaderBox.added(this, next, i);
		i += CommonMetrics.ROW_SPACING_B;
		if (this.formulaDisplayIndex == 0) {
			this.formulaDisplayBox = new ECheckBox("在单元格中显示公式而非其计算结果(R)", true, 'r', this.dialog);
		} else if (this.formulaDisplayIndex == 1) {
			this.formulaDisplayBox = new ECheckBox("在单元格中显示公式而非其计算结果(R)", false, 'r', this.dialog);
		} else {
			this.formulaDisplayBox = new ECheckBox("在单元格中显示公式而非其计算结果(R)", true, 'r', this.dialog, this, true);
		}
		this.formulaDisplayBox.added(this, next, i);
		i += CommonMetrics.ROW_SPACING_B;
		if (this.pageBreakIndex == 0) {
			this.pageBreakBox = new ECheckBox("显示分页符(K)", true, 'k', this.dialog);
		} else if (this.pageBreakIndex == 1) {
			this.pageBreakBox = new ECheckBox("显示分页符(K)", false, 'k', this.dialog);
		} else {
			this.pageBreakBox = new ECheckBox("显示分页符(K)", true, 'k', this.dialog, this, true);
		}
		this.pageBreakBox.added(this, next, i);
		i += CommonMetrics.ROW_SPACING_B;
		if (this.zeroDisplayIndex == 0) {
			this.zeroDisplayBox = new ECheckBox("在具有零值的单元格中显示零(Z)", true, 'Z', this.dialog);
		} else if (this.zeroDisplayIndex == 1) {
			this.zeroDisplayBox = new ECheckBox("在具有零值的单元格中显示零(Z)", false, 'Z', this.dialog);
		} else {
			this.zeroDisplayBox = new ECheckBox("在具有零值的单元格中显示零(Z)", true, 'Z', this.dialog, this, true);
		}
		this.zeroDisplayBox.added(this, next, i);
		i += CommonMetrics.ROW_SPACING_B;
		if (this.gridLinesIndex == 0) {
			this.gridLinesBox = new ECheckBox("显示网格线(G)", true, 'G', this.dialog);
		} else if (this.gridLinesIndex == 1) {
			this.gridLinesBox = new ECheckBox("显示网格线(G)", false, 'G', this.dialog);
		} else {
			this.gridLinesBox = new ECheckBox("显示网格线(G)", true, 'G', this.dialog, this, true);
		}
		this.gridLinesBox.added(this, next, i);
		i += CommonMetrics.ROW_SPACING_B;
		// w1 is the larger of the measured text plus two ROW_SPACING_C of padding and
		// COLOR_BOX_WIDTH; it sizes both the color box and its label column.
		int w1 = Math.max(fm.stringWidth("自动") + CommonMetrics.ROW_SPACING_C * 2, DialogSizes.COLOR_BOX_WIDTH);
		this.gridColorLabel = new ELabel("网络线颜色(C):", 'C');
		this.gridColorBox = new ColorBox(w1);
		this.gridColorBox.setMore("其他颜色(M)...", "其他颜色", 'M');
		this.gridColorBox.added(this, next, i, this.gridColorLabel, w1 + DialogSizes.INDENT, this.dialog);
		// placeComponent then moves the box to start after the label column, at next + w1 +
		// INDENT, with a height of ROW_SPACING_C.
		this.dialog.placeComponent(this.gridColorBox, this, next + w1 + DialogSizes.INDENT, i, w1, CommonMetrics.ROW_SPACING_C);
		// gridColor stays null when loadSettings found no workbook, and setColor receives it as
		// is.
		this.gridColorBox.setColor(this.gridColor);
		i += CommonMetrics.ROW_SPACING_B + CommonMetrics.TAB_GAP;
		i += this.dialog.addTitle("计算此工作簿时", this, oldx, i);
		this.precisionBox = new ECheckBox("精确度以显示值为准(P)", this.precisionFlag, 'P', this.dialog);
		this.precisionBox.added(this, next, i);
		i += CommonMetrics.ROW_SPACING_B;
		this.date1904Box = new ECheckBox("1904 年日期系统(D)", this.date1904Flag, 'D', this.dialog);
		this.date1904Box.added(this, next, i);
		i += CommonMetrics.ROW_SPACING_B + CommonMetrics.TAB_GAP;
		i += this.dialog.addTitle("保存", this, oldx, i);
		i = layoutBackupOption(next, i);
		i += this.dialog.addTitle("集成文件选项", this, oldx, i);
		i = layoutFileOptions(next, i);
		i += this.dialog.addTitle("常规", this, oldx, i);
		i = layoutOpenOptions(next, i);
		i += this.dialog.addTitle("安全选项", this, oldx, i);
		i = layoutPasswordOptions(next, i);
		// Adds to panelHeight rather than replacing it, so any height already counted there is
		// kept.
		this.panelHeight += i + CommonMetrics.TAB_GAP;
		// Only these four controls are wired here; hiddenTextBox gets its listener in
		// layoutDuplexOptions, and clearReference removes all five.
		this.dragFillBox.addActionListener(this);
		this.enterMovesBox.addActionListener(this);
		this.autoDecimalBox.addActionListener(this);
		this.currencyButton.addActionListener(this);
	}

	/**
	 * Puts the picture insert combo before the inherited image options and the batch direction
	 * combo after them. The first combo is as wide as the longest of three measured item texts
	 * plus two ROW_SPACING_B, but never narrower than WIDE_COMBO_WIDTH, minus one INDENT; each
	 * label column is its measured label plus one INDENT. Returns the y below the batch row plus a
	 * TAB_GAP.
	 */
	@Override
	protected int layoutImageOptions(int x, int y) {
		int label;
		int nextly;
		int col2 = DialogSizes.WIDE_COMBO_WIDTH;
		FontMetrics fm = (EFontMetrics) FontUtility.getFontMetrics(UIConstants.FONT);
		int str = Math.max(fm.stringWidth("浮于工作表上方"), fm.stringWidth("嵌入单元格（显示图标）"));
		int str1 = Math.max(fm.stringWidth("嵌入单元格（显示对象）"), str);
		int len = Math.max(str1 + CommonMetrics.ROW_SPACING_B * 2, DialogSizes.WIDE_COMBO_WIDTH);
		this.imageInsertCombo = new EComboBox(OptionsConstants.PICTURE_INSERT_ITEMS, len - DialogSizes.INDENT);
		int label2 = fm.stringWidth("图片插入/粘贴方式(I):") + DialogSizes.INDENT;
		this.imageInsertCombo.added(this, x, y, new ELabel("图片插入/粘贴方式(I):", 'I'), label2, this.dialog);
		// The superclass places its rows starting one row down and returns the next free y, where
		// the batch combo goes.
		nextly = super.layoutImageOptions(x, y + CommonMetrics.ROW_SPACING_B);
		this.batchOrderCombo = new EComboBox(OptionsConstants.DIRECTION_ITEMS, DialogSizes.COMBO_WIDTH - DialogSizes.INDENT * 2);
		label = fm.stringWidth("批量插入对象的排列方向(O):") + DialogSizes.INDENT;
		this.batchOrderCombo.added(this, x, nextly, new ELabel("批量插入对象的排列方向(O):", 'O'), label, this.dialog);
		nextly += CommonMetrics.ROW_SPACING_B + CommonMetrics.TAB_GAP;
		return nextly;
	}

	/**
	 * Puts the hidden-text check box and its combo on one row, then lets the superclass lay out
	 * its print options one row lower and returns the y it reports. The combo is as wide as the
	 * widest of three measured item texts plus two ROW_SPACING_C.
	 */
	@Override
	protected int layoutDuplexOptions(int x, int y) {
		int otherIndent = DialogSizes.INDENT * 4;
		FontMetrics fm = this.metrics;
		int offset = Math.max(fm.stringWidth("不打印隐藏文字"), fm.stringWidth("打印隐藏文字"));
		offset = Math.max(offset, fm.stringWidth("套打隐藏文字"));
		int maxWidth = offset + CommonMetrics.ROW_SPACING_C * 2;
		this.hiddenTextBox = new ECheckBox("打印隐藏文字(I)：", this.hiddenTextFlag, 'I', this.dialog);
		this.hiddenTextBox.added(this, x, y);
		this.hiddenTextCombo = new EComboBox(OptionsConstants.HIDDEN_TEXT_ITEMS, maxWidth);
		// offset3 is the measured check box label plus four indents and is used as an absolute x,
		// so the combo position does not follow the x argument.
		int offset3 = fm.stringWidth("打印隐藏文字(I)：") + otherIndent;
		this.hiddenTextCombo.added(this, offset3, y);
		// Registered here so actionPerformed can keep the combo enabled only while this box is
		// checked.
		this.hiddenTextBox.addActionListener(this);
		return super.layoutDuplexOptions(x, y + CommonMetrics.ROW_SPACING_B);
	}

	/**
	 * Lays out the formula bar combo, the comment display label with its three radios joined in
	 * commentGroup, and the link shading combo, each a row below the last, and returns the y after
	 * a final MIN_BORDER. Both combos are as wide as their widest item text plus two
	 * ROW_SPACING_C.
	 */
	@Override
	protected int layoutExtra(int x, int y) {
		FontMetrics fm = this.metrics;
		int distance = fm.stringWidth("度量单位(M):") + DialogSizes.INDENT;
		String[] items = new String[]{"不显示", "始终显示", "自动显示"};
		int str = Math.max(fm.stringWidth("不显示"), fm.stringWidth("始终显示"));
		str = Math.max(str, fm.stringWidth("自动显示"));
		str += CommonMetrics.ROW_SPACING_C * 2;
		this.formulaBarCombo = new EComboBox(items, str);
		this.formulaBarCombo.added(this, x, y, new ELabel("显示编辑栏(F):", 'F'), distance, this.dialog);
		// The compound assignment advances y and nexty together to one row below the combo.
		int nexty = y += CommonMetrics.ROW_SPACING_B;
		this.commentDisplayLabel = new ELabel("对于对象，显示：");
		this.commentDisplayLabel.added(this, x, nexty);
		nexty += CommonMetrics.ROW_SPACING_B;
		this.noCommentRadio = new ERadioButton("无批注或标识符(L)", false, 'L');
		this.noCommentRadio.added(this, x + DialogSizes.INDENT, nexty);
		nexty += CommonMetrics.ROW_SPACING_B;
		this.identifierCommentRadio = new ERadioButton("仅显示标识符，悬停时加显示批注(D)", false, 'D');
		this.identifierCommentRadio.added(this, x + DialogSizes.INDENT, nexty);
		nexty += CommonMetrics.ROW_SPACING_B;
		this.indicatorCommentRadio = new ERadioButton("显示指示符和批注(A)", false, 'A');
		this.indicatorCommentRadio.added(this, x + DialogSizes.INDENT, nexty);
		// Group positions follow this array order, so commentGroup index 0, 1 or 2 is the comment
		// display mode that saveSettings compares with the loaded one.
		this.commentGroup = new EButtonGroup(new ERadioButton[]{this.noCommentRadio, this.identifierCommentRadio, this.indicatorCommentRadio}, this.dialog, null);
		nexty += CommonMetrics.ROW_SPACING_B;
		items = new String[]{"不显示", "始终显示", "选取时显示"};
		str = Math.max(fm.stringWidth("不显示"), fm.stringWidth("始终显示"));
		str = Math.max(str, fm.stringWidth("选取时显示"));
		str += CommonMetrics.ROW_SPACING_C * 2;
		// This label column uses LINE_OFFSET as its padding instead of INDENT.
		int dw = fm.stringWidth("粘贴链接底纹(H):") + CommonMetrics.LINE_OFFSET;
		this.pasteLinkCombo = new EComboBox(items, str);
		this.pasteLinkCombo.added(this, x, nexty, new ELabel("粘贴链接底纹(H):", 'H'), dw, this.dialog);
		nexty += CommonMetrics.ROW_SPACING_B + CommonMetrics.MIN_BORDER;
		return nexty;
	}

	/**
	 * Runs the superclass load first, then fills the snapshot fields. Application-wide values come
	 * from DocumentSettings; sheet display states, grid color, precision and the 1904 date flag
	 * are read only when both the active book and its workbook are present, otherwise they keep
	 * earlier or default values, and a default index of 0 later builds a checked box.
	 */
	@Override
	public void loadSettings() {
		super.loadSettings();
		this.sheetSettings = this.dialog.activeBook.getWorkbook();
		DocumentSettings rb = this.context.getDocumentSettings();
		this.enterMovesSelected = rb.isEnterMoveSelection();
		// The enter-move direction is stored in decimalPlaces; decimalValue below holds the fixed
		// decimal count.
		this.decimalPlaces = rb.getEnterMoveDirection();
		this.batchOrderIndex = rb.getBatchInsertDirection();
		this.editInCellFlag = rb.isEditInCell();
		this.dragFillFlag = rb.isDragDropEnabled();
		this.overwriteWarnFlag = rb.isOverwriteAlert();
		this.percentInputFlag = rb.isAutoPercentEntry();
		this.extendFormatFlag = rb.isExtendFormats();
		this.autoDecimalFlag = rb.isFixedDecimal();
		this.decimalValue = rb.getFixedDecimalPlaces();
		this.memoryInputFlag = rb.isAutoComplete();
		this.pasteButtonFlag = rb.isShowPasteOptions();
		this.copyFormatFlag = rb.isCopyWithFormat();
		this.formulaBarIndex = rb.getFormulaBarMode();
		this.pasteLinkIndex = rb.getLinkShadingMode();
		this.hScrollFlag = rb.isHorizontalScrollBarVisible(this.context, this.dialog.appType);
		this.vScrollFlag = rb.isVerticalScrollBarVisible(this.context, this.dialog.appType);
		this.statusBarFlag = rb.isStatusBarVisible();
		this.taskPaneFlag = rb.isTaskPaneVisible();
		// Sheet tabs come from the workbook, so without one the flag keeps its prior value.
		if (this.sheetSettings != null) {
			this.sheetTabFlag = this.sheetSettings.isSheetTabsVisible();
		}
		// Mapped to a group position: 0 when all objects are shown, 1 otherwise, matching the
		// radio order built in initComponents.
		this.objectDisplayIndex = rb.isShowAllObjects(this.context) ? 0 : 1;
		this.iconInCellFlag = rb.isIconInCell(this.context, null);
		this.commentIndex = rb.getCommentDisplayMode();
		if (this.dialog.activeBook != null && this.sheetSettings != null) {
			this.pageBreakIndex = this.sheetSettings.getPageBreakState();
			this.formulaDisplayIndex = this.sheetSettings.getFormulaState();
			this.gridLinesIndex = this.sheetSettings.getGridlineState();
			this.gridColor = this.sheetSettings.getGridlineColor();
			this.zeroDisplayIndex = this.sheetSettings.getZeroValueState();
			this.rowColHeaderIndex = this.sheetSettings.getHeaderState();
			this.precisionFlag = rb.isPrecisionAsDisplayed(this.dialog.activeBook);
			this.date1904Flag = rb.isDate1904(this.dialog.activeBook);
		}
		// A new PrintController is made on each load, and the printPreview taken from it is where
		// saveSettings writes the hidden-text options.
		this.printSettings = new PrintController(this.context, this.dialog.appType);
		this.printPreview = this.printSettings.getPrintSettings(this.dialog.appType);
		this.hiddenTextFlag = rb.isHiddenTextPrintEnabled();
		this.hiddenTextEnabled = rb.isHiddenTextPrinted();
		// The baseline here is only ever 0 or 1, so a saved combo index outside these two always
		// counts as a change.
		if (this.hiddenTextEnabled) {
			this.hiddenTextIndex = 1;
		} else {
			this.hiddenTextIndex = 0;
		}
		// Raw stored mode; refreshState converts it to a combo position.
		this.imageInsertIndex = rb.getPictureInsertMode();
	}

	/**
	 * Adds no checks of its own; the superclass decides.
	 */
	@Override
	public boolean canApply() {
		return super.canApply();
	}

	/**
	 * Writes back what differs from the loadSettings snapshot, control by control. The recording
	 * flag w is read once at the start and gates most SettingsLogger calls; auto-complete, formula
	 * bar mode, paste options and copy-with-format are written without logging, while the
	 * precision change logs regardless of w.
	 */
	@Override
	public void saveSettings() {
		super.saveSettings();
		DocumentSettings rb = this.context.getDocumentSettings();
		boolean w = this.context.isRecording();
		if (this.pasteButtonBox != null) {
			boolean b = this.pasteButtonBox.isSelected();
			if (this.pasteButtonFlag != b) {
				rb.setShowPasteOptions(b);
				this.context.isRecording();
			}
		}

		// Null when initComponents skipped this box because UIConstants.OS was not 0.
		if (this.copyFormatBox != null) {
			boolean copyFormatSelected = this.copyFormatBox.isSelected();
			// XOR of the two booleans is true exactly when they differ.
			if (copyFormatFlag ^ copyFormatSelected) {
				rb.setCopyWithFormat(context, copyFormatSelected);
				context.isRecording();
			}
		}
		boolean b2 = this.editInCellBox.isSelected();
		if (this.editInCellFlag != b2) {
			rb.setEditInCell(b2);
			if (w) {
				SettingsLogger.instance.logEditInCell(b2);
			}
		}
		b2 = this.dragFillBox.isSelected();
		if (this.dragFillFlag != b2) {
			rb.setDragDropEnabled(b2);
			if (w) {
				SettingsLogger.instance.logDragDrop(b2);
			}
		}
		b2 = this.overwriteWarnBox.isSelected();
		if (this.overwriteWarnFlag != b2) {
			rb.setOverwriteAlert(b2);
			if (w) {
				SettingsLogger.instance.logOverwriteAlert(b2);
			}
		}
		b2 = this.percentInputBox.isSelected();
		if (this.percentInputFlag != b2) {
			rb.setAutoPercentEntry(b2);
			if (w) {
				SettingsLogger.instance.logAutoPercentEntry(b2);
			}
		}
		b2 = this.extendFormatBox.isSelected();
		if (this.extendFormatFlag != b2) {
			rb.setExtendFormats(b2);
			if (w) {
				SettingsLogger.instance.logExtendFormats(b2);
			}
		}

		b2 = this.enterMovesBox.isSelected();
		if (this.enterMovesSelected != b2) {
			rb.setEnterMoveSelection(b2);
			if (w) {
				SettingsLogger.instance.logEnterMoveSelection(b2);
			}
		}

		int iValue = this.directionBox.getSelectedIndex();
		// A negative index means no selection and is never written.
		if (iValue > -1 && this.decimalPlaces != iValue) {
			rb.setEnterMoveDirection(iValue);
			if (w) {
				SettingsLogger.instance.logEnterMoveDirection(iValue);
			}
		}
		// The spinner value is cast to int, dropping any fraction.
		int iValue2 = (int)this.decimalSpinner.getValue();
		b2 = this.autoDecimalBox.isSelected();
		// Fixed decimal on/off and its place count are written in one call, so changing either one
		// rewrites both.
		if (this.decimalValue != iValue2 || this.autoDecimalFlag != b2) {
			rb.setFixedDecimal(this.context, b2, iValue2);
			if (w) {
				SettingsLogger.instance.logFixedDecimal(b2, iValue2);
			}
		}

		boolean selected = this.memoryInputBox.isSelected();
		if (selected ^ this.memoryInputFlag) {
			rb.setAutoComplete(selected);
		}
		iValue = this.imageInsertCombo.getSelectedIndex();
		// Compares the combo position with imageInsertIndex, which refreshState has already turned
		// into a combo position. Example: stored mode 0 showed as combo 1; choosing combo 0 then
		// writes mode 2, and choosing combo 2 writes mode 1.
		if (this.imageInsertIndex != iValue) {
			// combo order is shifted by one against the stored mode
			int value = iValue == 0 ? 2 : iValue - 1;
			rb.setPictureInsertMode(value);
			if (w) {
				SettingsLogger.instance.logPictureInsertMode(value);
			}
		}
		// The assignment inside the condition reuses iValue; a missing combo or no selection skips
		// the write.
		if (this.batchOrderCombo != null && (iValue = this.batchOrderCombo.getSelectedIndex()) > -1 && this.batchOrderIndex != iValue) {
			rb.setBatchInsertDirection(iValue);
			if (w) {
				SettingsLogger.instance.logBatchInsertDirection(iValue);
			}
		}

		// printPreview is flagged as changed and given the check box value on every save, whether
		// or not anything differs.
		this.printPreview.setChanged(true);
		this.printPreview.setPrintHiddenText(this.context, this.hiddenTextBox.isSelected());
		iValue = this.hiddenTextCombo.getSelectedIndex();
		// Combo index 0 turns both flags off, index 1 turns both on, and any higher index, such as
		// 2, gives textValue true and alwayPrint false.
		boolean textValue = iValue != 0;
		boolean alwayPrint = iValue == 1;
		if (this.hiddenTextIndex != iValue) {
			// This call follows the one that passed the check box value, so when the combo
			// changed, its value is the last one passed to setPrintHiddenText.
			this.printPreview.setPrintHiddenText(this.context, textValue);
			this.printPreview.setHiddenTextPrinted(this.context, alwayPrint);
			if (w) {
				SettingsLogger.instance.logPrintHiddenText(textValue);
				SettingsLogger.instance.logHiddenTextPrinted(alwayPrint);
			}
		}
		iValue = this.formulaBarCombo.getSelectedIndex();
		if (this.formulaBarIndex != iValue) {
			rb.setFormulaBarMode(this.context, iValue);
		}
		iValue = this.commentGroup.getSelectIndex();
		if (this.commentIndex != iValue) {
			rb.setCommentDisplayMode(this.context, iValue);
			// Sets change flag 16777216L on the book after the comment mode changes; the same flag
			// is set for object display and for zero or formula display changes.
			this.sheetSettings.getBook().setChangeFlag(16777216L);
			if (w) {
				SettingsLogger.instance.logCommentDisplayMode(iValue);
			}
		}
		iValue = this.pasteLinkCombo.getSelectedIndex();
		if (this.pasteLinkIndex != iValue) {
			rb.setLinkShadingMode(iValue);
			if (w) {
				SettingsLogger.instance.logLinkShadingMode(iValue);
			}
		}

		boolean bool;
		DocumentSettings rb2 = rb;
		boolean neww2 = this.statusBarBox.isSelected();
		if (this.statusBarFlag != neww2) {
			rb2.setStatusBarVisible(this.context, neww2, this.dialog.appType);
			if (w) {
				SettingsLogger.instance.logStatusBarVisible(neww2, this.dialog.appType);
			}
		}
		neww2 = this.taskPaneBox.isSelected();
		if (this.taskPaneFlag != neww2) {
			rb2.setTaskPaneVisible(neww2);
			if (w) {
				SettingsLogger.instance.logTaskPaneVisible(neww2);
			}
		}
		neww2 = this.hScrollBox.isSelected();
		if (this.hScrollFlag != neww2) {
			rb2.setHorizontalScrollBarVisible(this.context, neww2, this.dialog.appType);
			if (w) {
				SettingsLogger.instance.logHorizontalScrollBar(neww2, this.dialog.appType);
			}
		}
		neww2 = this.vScrollBox.isSelected();
		if (this.vScrollFlag != neww2) {
			rb2.setVerticalScrollBarVisible(this.context, neww2, this.dialog.appType);
			if (w) {
				SettingsLogger.instance.logVerticalScrollBar(neww2, this.dialog.appType);
			}
		}
		neww2 = this.sheetTabBox.isSelected();
		if (this.sheetTabFlag != neww2) {
			rb2.setSheetTabsVisible(this.context, neww2);
			if (w) {
				SettingsLogger.instance.logSheetTabs(neww2);
			}
		}
		iValue = this.objectDisplayGroup.getSelectIndex();
		// Group position 0 is showAllRadio, so only that position turns on showing all objects.
		neww2 = iValue == 0;
		if (this.objectDisplayIndex != iValue) {
			rb2.setShowAllObjects(this.context, neww2);
			this.sheetSettings.getBook().setChangeFlag(16777216L);
			if (w) {
				SettingsLogger.instance.logShowAllObjects(neww2);
			}
		}
		neww2 = this.iconInCellBox.isSelected();
		if (this.iconInCellFlag != neww2) {
			rb2.setIconInCell(this.context, null, neww2);
			if (w) {
				SettingsLogger.instance.logIconInCell(neww2);
			}
		}
		Color newcolor = this.gridColorBox.getColor();
		// Null-aware comparison: a write happens when exactly one of the old and new colors is
		// null, or both are non-null and unequal; two nulls write nothing.
		if (this.gridColor == null && newcolor != null || this.gridColor != null && !this.gridColor.equals(newcolor)) {
			rb2.setGridlineColor(this.context, newcolor);
			if (w) {
				SettingsLogger.instance.logGridlineColor(newcolor);
			}
		}
		// map the check box state onto the stored index; -1 leaves the setting untouched
		iValue = this.gridLinesBox.getState() - 2;
		// Worked cases: state 0 gives -2, folded here to 1 (hidden); state 1 gives -1 and is
		// skipped; state 2 gives 0 (shown).
		if (iValue == -2) {
			iValue = 1;
		}
		if (iValue != this.gridLinesIndex && iValue != -1) {
			// bool is true for every accepted index except 1, matching the convention in
			// loadSettings where 0 builds a checked box.
			bool = iValue != 1;
			rb2.setGridlinesVisible(this.context, bool);
			if (w) {
				SettingsLogger.instance.logGridlines(bool);
			}
		}
		iValue = this.rowColHeaderBox.getState() - 2;
		if (iValue == -2) {
			iValue = 1;
		}
		if (iValue != this.rowColHeaderIndex && iValue != -1) {
			bool = iValue != 1;
			rb2.setHeadersVisible(this.context, bool);
			if (w) {
				SettingsLogger.instance.logHeaders(bool);
			}
		}
		// Only zero and formula display changes set updateSettings; gridlines, headers and page
		// breaks are written without the book change flag.
		boolean updateSettings = false;
		iValue = this.zeroDisplayBox.getState() - 2;
		if (iValue == -2) {
			iValue = 1;
		}
		if (iValue != this.zeroDisplayIndex && iValue != -1) {
			bool = iValue != 1;
			rb2.setZeroValuesVisible(this.context, bool);
			if (w) {
				SettingsLogger.instance.logZeroValues(bool);
			}
			updateSettings = true;
		}
		iValue = this.formulaDisplayBox.getState() - 2;
		if (iValue == -2) {
			iValue = 1;
		}
		if (iValue != this.formulaDisplayIndex && iValue != -1) {
			bool = iValue != 1;
			rb2.setFormulasVisible(this.context, bool);
			if (w) {
				SettingsLogger.instance.logFormulas(bool);
			}
			updateSettings = true;
		}
		iValue = this.pageBreakBox.getState() - 2;
		if (iValue == -2) {
			iValue = 1;
		}
		if (iValue != this.pageBreakIndex && iValue != -1) {
			bool = iValue != 1;
			rb2.setPageBreaksVisible(this.context, bool);
			if (w) {
				SettingsLogger.instance.logPageBreaks(bool);
			}
		}
		// The flag is set once after both checks, and only when both the active book and the
		// workbook exist.
		if (updateSettings) {
			if (this.dialog.activeBook != null && this.sheetSettings != null) {
				this.sheetSettings.getBook().setChangeFlag(16777216L);
			}
		}
		boolean neww3 = this.date1904Box.isSelected();
		if (neww3 != this.date1904Flag) {
			// Without an active book the 1904 setting is not written, but the change is still
			// logged while recording.
			if (this.dialog.activeBook != null) {
				rb2.setDate1904(this.dialog.activeBook, neww3);
			}
			if (this.context.isRecording()) {
				SettingsLogger.instance.logDate1904(neww3);
			}
		}
		neww3 = this.precisionBox.isSelected();
		// Turning precision-as-displayed on is deferred: precisionPending is set and
		// applyPrecisionAsDisplayed runs only if showConfirm returns 0. Turning it off writes
		// directly when an active book exists and logs at once.
		if (neww3 != this.precisionFlag) {
			if (neww3) {
				this.precisionPending = true;
			} else {
				if (this.dialog.activeBook != null) {
					rb2.setPrecisionAsDisplayed(this.context, neww3, this.dialog.activeBook);
				}
				SettingsLogger.instance.logPrecisionAsDisplayed(neww3);
			}
			if (this.precisionPending && MessageBox.showConfirm("w20548") == 0) {
				rb2.applyPrecisionAsDisplayed(this.context, neww3);
				SettingsLogger.instance.logPrecisionAsDisplayed(neww3);
			}
		}
	}

	/**
	 * Pushes the snapshot indices into the combos and radio groups and sets enabled states. A
	 * dependent control is enabled only while its parent box is both enabled and checked, and the
	 * sheet display controls are disabled while the workbook's book is protected.
	 */
	@Override
	public void refreshState() {
		super.refreshState();
		this.objectDisplayGroup.setSelectIndex(this.objectDisplayIndex);
		this.commentGroup.setSelectIndex(this.commentIndex);
		this.formulaBarCombo.setSelectedIndex(this.formulaBarIndex);
		this.pasteLinkCombo.setSelectedIndex(this.pasteLinkIndex);
		// Link shading can be edited only when getEmbedIndex() returns -1.
		this.pasteLinkCombo.setEnabled(this.context.getEmbedIndex() == -1);
		this.overwriteWarnBox.setEnabled(this.dragFillBox.isEnabled() && this.dragFillBox.isSelected());
		this.directionBox.setEnabled(this.enterMovesBox.isEnabled() && this.enterMovesBox.isSelected());
		this.decimalSpinner.setEnabled(this.autoDecimalBox.isEnabled() && this.autoDecimalBox.isSelected());
		this.directionBox.setSelectedIndex(this.decimalPlaces);
		boolean locked = this.sheetSettings.getBook().isProtected();
		this.statusBarBox.setEnabled(!this.context.isFullScreen());
		// Likewise, the icon-in-cell box is enabled only when AppContext2.hostIndex is -1.
		this.iconInCellBox.setEnabled(AppContext2.hostIndex == -1);
		this.rowColHeaderBox.setEnabled(!locked);
		// Page breaks also stay locked while the book reached through main control query 23 is in
		// page break preview.
		this.pageBreakBox.setEnabled(!((Workbook2)this.context.getMainControl().query(23, null)).getBook().isPageBreakPreview() && !locked);
		this.formulaDisplayBox.setEnabled(!locked);
		this.zeroDisplayBox.setEnabled(!locked);
		this.gridLinesBox.setEnabled(!locked);
		this.gridColorLabel.setEnabled(!locked);
		this.gridColorBox.setEnabled(!locked);
		this.batchOrderCombo.setSelectedIndex(this.batchOrderIndex);
		this.hiddenTextCombo.setEnabled(this.hiddenTextBox.isEnabled() && this.hiddenTextBox.isSelected());
		this.hiddenTextCombo.setSelectedIndex(this.hiddenTextIndex);
		// Converts the stored mode to a combo position in place: 2 becomes 0, 0 becomes 1 and 1
		// becomes 2; saveSettings applies the inverse when writing.
		this.imageInsertIndex = this.imageInsertIndex == 2 ? 0 : ++this.imageInsertIndex;
		this.imageInsertCombo.setSelectedIndex(this.imageInsertIndex);
	}

	/**
	 * After the superclass handles the event, each parent box switches its dependent control's
	 * enabled state and takes the focus back. The currency button opens a CurrencyFormatDialog
	 * over this dialog, and the two comment radios deselect each other when either one is the
	 * source.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		Object source = e.getSource();
		if (source == this.dragFillBox) {
			this.overwriteWarnBox.setEnabled(this.dragFillBox.isSelected());
			this.dragFillBox.requestFocus();
		} else if (source == this.enterMovesBox) {
			this.directionBox.setEnabled(this.enterMovesBox.isSelected());
			this.enterMovesBox.requestFocus();
		} else if (source == this.autoDecimalBox) {
			this.decimalSpinner.setEnabled(this.autoDecimalBox.isSelected());
			this.autoDecimalBox.requestFocus();
		} else if (source == this.hiddenTextBox) {
			this.hiddenTextCombo.setEnabled(this.hiddenTextBox.isSelected());
			this.hiddenTextBox.requestFocus();
		} else if (source == this.currencyButton) {
			new CurrencyFormatDialog(this.context).showDialog(this.dialog);
		} else if (source == this.indicatorCommentRadio) {
			if (this.identifierCommentRadio.isSelected()) {
				this.identifierCommentRadio.setSelected(false);
			}
		} else if (source == this.identifierCommentRadio && this.indicatorCommentRadio.isSelected()) {
			this.indicatorCommentRadio.setSelected(false);
		}
	}

	/**
	 * Detaches the listeners added in initComponents and layoutDuplexOptions, then drops the
	 * dialog, context and widget references, so later calls to saveSettings or refreshState would
	 * find them null.
	 */
	@Override
	public void clearReference() {
		super.clearReference();
		// All five removals are guarded by dragFillBox, which is non-null only after
		// initComponents has built the widgets.
		if(dragFillBox!=null) this.dragFillBox.removeActionListener(this);
		if(dragFillBox!=null) this.enterMovesBox.removeActionListener(this);
		if(dragFillBox!=null) this.autoDecimalBox.removeActionListener(this);
		if(dragFillBox!=null) this.currencyButton.removeActionListener(this);
		if(dragFillBox!=null) this.hiddenTextBox.removeActionListener(this);
		this.dialog = null;
		this.context = null;
		this.enterMovesBox = null;
		this.directionBox = null;
		this.dragFillBox = null;
		this.percentInputBox = null;
		this.overwriteWarnBox = null;
		this.autoDecimalBox = null;
		this.decimalSpinner = null;
		this.extendFormatBox = null;
		this.editInCellBox = null;
		this.memoryInputBox = null;
		this.copyFormatBox = null;
		this.pasteButtonBox = null;
		this.imageInsertCombo = null;
		this.batchOrderCombo = null;
		this.currencyButton = null;
		this.hiddenTextBox = null;
		this.hiddenTextCombo = null;
		this.formulaBarCombo = null;
		this.commentDisplayLabel = null;
		this.noCommentRadio = null;
		this.identifierCommentRadio = null;
		this.indicatorCommentRadio = null;
		this.commentGroup = null;
		this.hScrollBox = null;
		this.vScrollBox = null;
		this.sheetTabBox = null;
		this.statusBarBox = null;
		this.taskPaneBox = null;
		this.objectDisplayLabel = null;
		this.showAllRadio = null;
		this.hideObjectsRadio = null;
		this.objectDisplayGroup = null;
		this.iconInCellBox = null;
		this.pageBreakBox = null;
		this.formulaDisplayBox = null;
		this.zeroDisplayBox = null;
		this.gridLinesBox = null;
		this.gridColorBox = null;
		this.gridColorLabel = null;
		this.rowColHeaderBox = null;
		this.date1904Box = null;
		this.precisionBox = null;
	}
}
