package emo.ss1.formula;

import app.core.model.AuthorInfo;
import app.model.sheet.FormulaCell;
import app.spreadsheet.engine.calc.Formula;

/**
 * 数组公式区域中的一个单元格：区域中各单元格的公式相同，每个单元格显示公式结果中与它在区域中的位置相应的元素。
 * 区域记在工作表的区域表（值表 213）中，序号为 getRangeIndex()。
 */
public class ArrayCell extends FormulaCell {
    /** 单元格的种类（2 数组公式）。 */
    private final int kind;

    /** 所在的工作表和在区域中的位置（行、列的偏移）。 */
    private AuthorInfo sheet;
    private int rowOffset, colOffset;

    /** 正在求值（循环引用时为 #REF!）。 */
    private boolean busy;

    public ArrayCell(int kind) {
        super(null, null);
        this.kind = kind;
    }

    public String getExpression() {
        return getFormula();
    }

    /** 单元格放到工作表 sheet 的 (row, col) 上：记下它在数组区域中的位置。 */
    public void place(AuthorInfo sheet, int row, int col) {
        this.sheet = sheet;
        emo.doors.CellRange range = app.sheet.edit.CellRangeHelper.getRange(sheet, getRangeIndex());
        rowOffset = range == null ? 0 : row - range.getStartRow();
        colOffset = range == null ? 0 : col - range.getStartColumn();
    }

    /** 公式结果中与本单元格相应的元素；公式有误时为 #NAME?。 */
    @Override
    public Object getResult() {
        String expression = getFormula();
        if (sheet == null || expression == null) {
            return null;
        }
        if (busy) {
            return Formula.REF;
        }
        busy = true;
        try {
            return Formula.evaluateAt(Formula.parse(expression, sheet), rowOffset, colOffset);
        } catch (IllegalArgumentException e) {
            return Formula.NAME;
        } finally {
            busy = false;
        }
    }

    public int getKind() {
        return kind;
    }
}
