package emo.commonkit;

import app.spreadsheet.engine.calc.Formula;

/**
 * 数组公式的显示文字：{公式} 和它的区域（style 为 0 时相对引用，否则绝对引用），如“{=A1:A3*2} B1:B3”。
 */
public final class RefFormatter {
    private RefFormatter() {
    }

    public static String format(String formula, int row1, int col1, int row2, int col2, int style) {
        return "{" + formula + "} " + Formula.rangeText(row1, col1, row2, col2, style != 0);
    }
}
