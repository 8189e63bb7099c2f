/*
 * Recalculates the sheet's workbook first. It then asks every formula cell inside the rectangle
 * for its result, so that each cell evaluates against the recalculated values, and finally fires a
 * change notice on the sheet.
 */
package emo.ss1.edit;

import app.core.model.AuthorInfo;
import app.model.sheet.FormulaCell;

import emo.doors.undo.UndoableAction;

import java.util.Map;

/**
 * After an array formula or values fill a range: recalculates the workbook, computes the range's formula cells, notifies the view.
 */
public final class ArrayFormulaUpdater {
    private ArrayFormulaUpdater() {
    }

    /**
     * Range (row1, col1)-(row2, col2) (mode 0 rectangle, 1 whole columns, 2 whole rows, 3 whole sheet) got a rows x cols array.
     */
    public static void update(AuthorInfo sheet, int row1, int col1, int row2, int col2, int mode, int rows, int cols, UndoableAction undo) {
        app.spreadsheet.engine.calc.Formula.recalculate(sheet.getBook());
        for (Map.Entry<Long, Object> e : sheet.getCells().entrySet()) {
            // Cell keys pack the row in the high 32 bits and the column in the low 32 bits; key
            // (3L << 32) | 5 is row 3, column 5.
            int r = (int) (e.getKey() >> 32), c = (int) (long) e.getKey();
            if (e.getValue() instanceof FormulaCell && r >= row1 && r <= row2 && c >= col1 && c <= col2) {
                ((FormulaCell) e.getValue()).getResult();
            }
        }
        sheet.fireChange(1 << 24);
    }
}
