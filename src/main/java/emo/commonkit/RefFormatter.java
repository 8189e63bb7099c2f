/*
 * Formats an array formula in braces, followed by the range it covers.
 */
package emo.commonkit;

import app.spreadsheet.engine.calc.Formula;

/**
 * Display text of an array formula: {formula} and its range (relative when style is 0, else absolute), as "{=A1:A3*2} B1:B3".
 */
public final class RefFormatter {
    private RefFormatter() {
    }

    public static String format(String formula, int row1, int col1, int row2, int col2, int style) {
        // Any non-zero style gives absolute references.
        return "{" + formula + "} " + Formula.rangeText(row1, col1, row2, col2, style != 0);
    }
}
