/*
 * Opens a modal dialog that takes a one-row or one-column range and turns it into a duplicate
 * rule. Mode 0 highlights repeated values with a conditional format and an orange fill. Mode 1
 * replaces any intersecting data validation with a rule that rejects a repeated entry. Both modes
 * build a COUNTIF formula from the range text and the range's top-left cell address. Both record
 * their changes in one UndoableAction, which is committed and then run through CommandUtil.
 */
package app.duplicate.dialog;

import emo.commonkit.CellRefUtil;
import emo.commonkit.ColorUtil;
import emo.commonkit.CommandUtil;
import emo.doors.CellAddress;
import emo.doors.undo.UndoableAction;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ERange;
import emo.ebeans.UIConstants;
import emo.ss1.Sheet;
import emo.ss1.style.StyleUtil;
import emo.system.MessageBox;
import app.ui.CommonMetrics;

import emo.ss1.style.CellStyle;
import app.core.model.Workbook2;
import app.sheet.condition.FormatHandler;
import app.sheet.condition.FormatRule;
import app.sheet.condition.RuleFactory;
import app.sheet.condition.RuleSet;
import app.sheet.dialog.formula.FormulaBuilder;
import app.sheet.validation.ValidationEntry;
import app.sheet.validation.ValidationManager;
import app.sheet.validation.ValidationRule;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class DuplicateRangeDialog extends EDialog implements ActionListener
{
    /**
     * Static, so every instance shares it; init receives it and returns the value stored back
     * here.
     */
    private static int initId;
    private ERange rangeField;
    private Workbook2 sheet;
    /**
     * 0 selects highlighting and 1 selects rejection; any other value gets the rejection title and
     * text, but OK then only closes the dialog.
     */
    private int mode;

    public DuplicateRangeDialog(Frame frame, Workbook2 sheet, int mode)
    {
        super(frame, true);
        this.sheet = sheet;
        this.mode = mode;
        setTitle(mode == 0 ? "高亮显示重复值" : "拒绝重复输入");
        // The dialog width is the pixel width of the explanation sentence in the dialog font, so
        // the label and the range field share one width.
        int stringWidth = getFontMetrics(UIConstants.FONT).stringWidth((mode == 0) ? "以下区域如果存在重复的单元格(内容)，这些单元格将被标记成“橙色”背景。" : "在以下区域输入内容的时候，如果出现重复，则提醒检查输入内容的正确性。");
        int dialogWidth = stringWidth;
        new ELabel((mode == 0) ? "以下区域如果存在重复的单元格(内容)，这些单元格将被标记成“橙色”背景。" : "在以下区域输入内容的时候，如果出现重复，则提醒检查输入内容的正确性。").added(panel, 0, 0);
        int rangeY = CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER;
        rangeField = new ERange("", dialogWidth, 65);
        rangeField.added(panel, 0, rangeY, new ELabel("(注：请选择[单行]或[单列]区域)"), -1, this);
        // The field starts as '=' followed by the range string that StyleUtil builds from the
        // sheet.
        String text = new StringBuilder(String.valueOf('=')).append(StyleUtil.toRangeString(sheet.getSheet())).toString();
        rangeField.setText(text);
        // OK sits two button widths plus a thin border in from the right edge, and cancel sits one
        // button width in, so the pair ends at the dialog's right side.
        int okX = dialogWidth - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.THIN_BORDER;
        int buttonY = rangeY + (CommonMetrics.ITEM_SPACING + rangeField.getHeight() + CommonMetrics.TAB_GAP);
        ok = new EButton("确定", panel, okX, buttonY, this);
        ok.addActionListener(this);
        int cancelX = dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE;
        cancel = new EButton("取消", panel, cancelX, buttonY, this);
        int dialogHeight = buttonY + CommonMetrics.ICON_SIZE_SMALL;
        initId = init(initId, dialogWidth, dialogHeight + 3);
    }

    public void actionPerformed(ActionEvent event)
    {
        if (event == null)
            return;

        if (event.getSource() == ok) {
            CellAddress cellAddress = (CellAddress) rangeField.getCellAddress();
            // When the field yields no address, a warning is shown and the dialog stays open for
            // correction.
            if (cellAddress == null) {
                MessageBox.showMessage("w10071");
                return;
            }
            // A negative end row or column is replaced by the start, so a single-cell reference
            // counts as one row by one column in the check below.
            if (cellAddress.getEndRow() < 0)
                cellAddress.setEndRow(cellAddress.getRow());
            if (cellAddress.getEndCol() < 0)
                cellAddress.setEndCol(cellAddress.getCol());
            // Only a range with one row or one column passes: A1:A10 is 10 by 1 and is accepted,
            // while A1:C3 is 3 by 3 and is rejected with a warning.
            if (cellAddress.getRowCount() != 1 && cellAddress.getColCount() != 1) {
                MessageBox.showMessage("w11833");
                return;
            }
            if (mode == 0) {
                Sheet model = (Sheet) sheet.getSheet();
                FormatRule rule = RuleFactory.newRule(model, 4);
                rule.setOperator(8);
                rule.setPriority(1);
                // The leading '=' is dropped so the range text can be placed inside COUNTIF.
                String text = rangeField.getText();
                if (text.charAt(0) == '=')
                        text = text.substring(1);
                int row = cellAddress.getRow();
                int col = cellAddress.getCol();
                // With range text A1:A10 and top-left address A1, this yields
                // =AND(COUNTIF(A1:A10,A1)>1,NOT(ISBLANK(A1))), which is true for a non-blank cell
                // whose value occurs more than once in the range.
                String formula = "=AND(COUNTIF(".concat(new StringBuilder(String.valueOf(text)).append(",").toString());
                String addr = CellRefUtil.toAddress(row, col);
                formula = formula.concat(new StringBuilder(String.valueOf(addr)).append(")>1,NOT(ISBLANK(").toString())
                        .concat(new StringBuilder(String.valueOf(addr)).append(")))").toString());
                rule.setFormula(formula);
                rule.setStopIfTrue(true);
                // The fill is RGB 255,153,0, the orange the label mentions; the rule stores the
                // value returned by registering the style with the workbook.
                CellStyle style = new CellStyle(sheet);
                style.setFillColor(sheet, ColorUtil.rgb(255, 153, 0));
                rule.setStyle(sheet.getStyles().register(style));
                // The sheet's existing feature-4 handler is reused, and a new one is made only
                // when none is present.
                FormatHandler formatHandler = (FormatHandler) model.getFeature(4);
                if (formatHandler == null)
                    formatHandler = new FormatHandler(model);
                // The rule is created at the single top-left cell, which is the anchor the
                // relative address in the formula refers to.
                FormatRule newRule = formatHandler.createRule(null, rule, model, row, col, row, col);
                formatHandler.addRule(newRule);
                CellAddress[] ranges = { cellAddress };
                RuleSet ruleSet = new RuleSet(new FormatRule[] { newRule });
                // Changes are collected in this action, committed, and then run as one command
                // named after the dialog title.
                UndoableAction action = new UndoableAction();
                formatHandler.apply(ranges, ruleSet, action);
                action.commit();
                CommandUtil.execute(action, sheet, "高亮显示重复值");
                model.addFlags(16777216L);
                sheet.refresh();
            } else if (mode == 1) {
                Sheet model = (Sheet) sheet.getSheet();
                UndoableAction action = new UndoableAction();
                // Before the new rule is added, every existing validation entry that intersects
                // the range is removed into the same action.
                ValidationManager validationManager = (ValidationManager) model.getFeature(6);
                if (validationManager != null) {
                    Vector rules = validationManager.getRules();
                    // A null rule list gives a start index of -1, so the loop does not run;
                    // walking down from the end keeps the indices still to be visited valid if a
                    // removal shortens the vector.
                    for (int i = (rules != null ? rules.size() : 0) - 1; i >= 0; --i) {
                        ValidationEntry rule = (ValidationEntry) rules.elementAt(i);
                        if (!cellAddress.intersects(rule.getStartRow(), rule.getStartCol(), rule
                                .getEndRow(), rule.getEndCol()))
                            continue;
                        validationManager.removeRule(rule, action);
                    }
                }
                ValidationRule rule = new ValidationRule(sheet);
                rule.setType(7);
                rule.setAllowBlank(false);
                rule.setErrorStyle(1);
                rule.setTitle("拒绝重复输入");
                rule.setMessage("当前输入的内容，与本区域的其他单元格内容重复。");
                String str = rangeField.getText();
                if (str.charAt(0) == '=')
                        str = str.substring(1);
                // With range text A1:A10 and top-left A1, the text becomes =COUNTIF(A1:A10,A1)<2,
                // so an entry is valid only while its value appears at most once.
                str = new StringBuilder(String.valueOf("=COUNTIF(")).append(str).append(",").toString();
                String adr = CellRefUtil.toAddress(cellAddress.getRow(), cellAddress.getCol());
                str = new StringBuilder(String.valueOf(str)).append(adr).toString();
                str = new StringBuilder(String.valueOf(str)).append(")<2").toString();
                // FormulaBuilder receives the top-left row and column as the anchor for the
                // relative reference.
                rule.setFormula(FormulaBuilder.build(model, cellAddress.getRow(),
                        cellAddress.getCol(), str));
                if (validationManager == null)
                    validationManager = new ValidationManager(model);
                // The rule covers the whole range, given as a start cell plus row and column
                // counts.
                validationManager.addRule(cellAddress.getRow(), cellAddress.getCol(),
                        cellAddress.getRowCount(), cellAddress.getColCount(), rule, action);
                action.commit();
                CommandUtil.execute(action, sheet, "拒绝重复输入");
                sheet.refresh();
            }
            // Reached only after a mode ran without an earlier return, so either warning leaves
            // the dialog open.
            close();
        }
    }
}
