package app.sheet.core.address;

import app.spreadsheet.engine.calc.Formula;

/**
 * 列标：列号与字母。
 */
public final class ColumnLabel {
    private ColumnLabel() {
    }

    /** 列号（0 起）的字母，如 0 为 A，27 为 AB。 */
    public static String toLetters(int col) {
        return Formula.columnName(col);
    }
}
