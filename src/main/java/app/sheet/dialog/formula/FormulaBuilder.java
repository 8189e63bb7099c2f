/*
 * Ensures formula text starts with =, so abc becomes =abc and =abc stays. The sheet, row and
 * column do not affect the result.
 */
package app.sheet.dialog.formula;

import emo.ss1.Sheet;

/**
 * Builds formulas for cells.
 */
public final class FormulaBuilder {
    private FormulaBuilder() {
    }

    /**
     * Formula text (starting with "=") on sheet sheet based at cell (row, col); the "=" is added if missing.
     */
    public static String build(Sheet sheet, int row, int col, String text) {
        return text.startsWith("=") ? text : "=" + text;
    }
}
