/*
 * Scans a rectangle of cells and returns the one style index they all share, but only when every
 * cell holds a number and that style's format is numeric.
 */
package emo.ss1.format;

import app.core.model.AuthorInfo;
import app.format.CellFormat;

/**
 * Derives the number format a newly entered value should get from neighboring cells.
 */
public final class FunctionSource {
    private FunctionSource() {
    }

    /**
     * When the cells in columns col1..col2 and rows row1..row2 (at least three) are all numbers using one style with a number format,
     * returns that style's index if value is a number, else -1.
     */
    public static int detectStyle(AuthorInfo sheet, int col1, int col2, int row1, int row2, Object value) {
        // Example: one column by three rows gives 3 cells and the scan goes on; one column by two
        // rows gives 2 cells and the method returns -1.
        if (!(value instanceof Number) || (col2 - col1 + 1) * (row2 - row1 + 1) < 3) {
            return -1;
        }
        int style = -1;
        for (int r = row1; r <= row2; r++) {
            for (int c = col1; c <= col2; c++) {
                int index = sheet.getEffectiveStyleIndex(r, c);
                CellFormat f = sheet.getWorkbook().getFormatTable().getFormat(index);
                // The first cell fixes the style; any later cell with a different index, a
                // non-number value, or a missing or non-numeric format ends the scan with -1.
                if (!(sheet.getCellValue(r, c) instanceof Number) || f == null || !f.numeric || style != -1 && index != style) {
                    return -1;
                }
                style = index;
            }
        }
        return style;
    }
}
