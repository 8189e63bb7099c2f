/*
 * Turns a zero-based column number into its letter label by delegating to the engine's
 * Formula.columnName.
 */
package app.sheet.core.address;

import app.spreadsheet.engine.calc.Formula;

/**
 * Column labels: column numbers and letters.
 */
public final class ColumnLabel {
    private ColumnLabel() {
    }

    /** Letters of a column number (from 0), e.g. 0 is A, 27 is AB. */
    public static String toLetters(int col) {
        return Formula.columnName(col);
    }
}
