/*
 * Reads the value an array formula shows in a cell by returning the stored value of the sheet's
 * cell at that position, or null when no cell exists there.
 */
package app.sheet.calc.array;

import app.model.workbook.Formula;
import app.model.workbook.Sheet;

/**
 * Values of array formulas in their cells.
 */
public final class ArrayFormulas {
    private ArrayFormulas() {
    }

    /** Value array formula formula shows in cell (row, col). */
    public static Object getCellValue(Formula formula, Sheet sheet, int row, int col) {
        return sheet.getCell(row, col) == null ? null : sheet.getCell(row, col).getValue();
    }
}
