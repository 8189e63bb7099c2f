package app.sheet.dialog.formula;

import emo.ss1.Sheet;

/**
 * 为单元格建立公式。
 */
public final class FormulaBuilder {
    private FormulaBuilder() {
    }

    /**
     * 工作表 sheet 上以单元格 (row, col) 为基准的公式 text（以 "=" 开头）；不以 "=" 开头时补上。
     */
    public static String build(Sheet sheet, int row, int col, String text) {
        return text.startsWith("=") ? text : "=" + text;
    }
}
