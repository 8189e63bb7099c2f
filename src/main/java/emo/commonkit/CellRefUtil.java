/*
 * Writes relative A1-style text for one cell through Formula.rangeText, so row 0, column 2 gives
 * C1.
 */
package emo.commonkit;

/**
 * Cell reference text.
 */
public final class CellRefUtil {
    private CellRefUtil() {
    }

    /**
     * Returns the relative reference of cell (row, col) (0-based), as "A1".
     */
    public static String toAddress(int row, int col) {
        return app.spreadsheet.engine.calc.Formula.rangeText(row, col, row, col, false);
    }
}
