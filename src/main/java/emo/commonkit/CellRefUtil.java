package emo.commonkit;

/**
 * 单元格引用的文字。
 */
public final class CellRefUtil {
    private CellRefUtil() {
    }

    /**
     * 单元格 (row, col)（0 起）的相对引用，如 "A1"。
     */
    public static String toAddress(int row, int col) {
        return app.spreadsheet.engine.calc.Formula.rangeText(row, col, row, col, false);
    }
}
