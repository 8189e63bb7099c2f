/*
 * Formula cell for one position of an array range. place records the sheet and the cell's row and
 * column offsets from the range's top-left corner, and getResult parses the shared formula and
 * evaluates it at those offsets.
 */
package emo.ss1.formula;

import app.core.model.AuthorInfo;
import app.model.sheet.FormulaCell;
import app.spreadsheet.engine.calc.Formula;

/**
 * A cell of an array formula range: all cells of the range share the formula, each showing the result element at its place in the range.
 * The range is kept in the sheet's range table (value table 213), at index getRangeIndex().
 */
public class ArrayCell extends FormulaCell {
    /** Cell kind (2 array formula). */
    private final int kind;

    /** The sheet and the place in the range (row and column offsets). */
    private AuthorInfo sheet;
    private int rowOffset, colOffset;

    /** Being evaluated (#REF! on circular reference). */
    private boolean busy;

    public ArrayCell(int kind) {
        super(null, null);
        this.kind = kind;
    }

    public String getExpression() {
        return getFormula();
    }

    /** The cell is put at (row, col) of sheet: records its place in the array range. */
    public void place(AuthorInfo sheet, int row, int col) {
        this.sheet = sheet;
        emo.doors.CellRange range = app.sheet.edit.CellRangeHelper.getRange(sheet, getRangeIndex());
        // Example: a range starting at row 2, column 3 and a cell at (4, 5) give offsets 2 and 2;
        // when no range is found, both offsets are 0.
        rowOffset = range == null ? 0 : row - range.getStartRow();
        colOffset = range == null ? 0 : col - range.getStartColumn();
    }

    /** The result element for this cell; #NAME? when the formula is wrong. */
    @Override
    public Object getResult() {
        String expression = getFormula();
        if (sheet == null || expression == null) {
            // Until place has run there is no sheet, so no result is computed.
            return null;
        }
        if (busy) {
            return Formula.REF;
        }
        // A nested request for this cell's result during its own evaluation gets REF instead of
        // recursing; the finally block clears the flag even when evaluation throws.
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
