package emo.commonkit;

/**
 * 区域的引用文字（A1 样式）。
 */
public final class RangeFormat {
    private RangeFormat() {
    }

    /** 列 fc 行 fr 到列 tc 行 tr 的区域，如 A1:B3；单个单元格为 A1。 */
    public static String toText(int fc, int fr, int tc, int tr) {
        return app.spreadsheet.engine.calc.Formula.rangeText(fr, fc, tr, tc, false);
    }
}
