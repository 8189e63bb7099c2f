package emo.commonkit;

import emo.doors.CellRange;

import java.util.Vector;

/**
 * 选定区域的引用文字（突出显示修订的“位置”）。
 */
public final class PageMetrics {
    private PageMetrics() {
    }

    /**
     * 选定的各区域（CellRange），absolute 时为绝对引用；all 为假时只写第一个区域，否则各区域以逗号隔开。
     */
    public static String describeSelection(Vector selection, boolean absolute, boolean all) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < selection.size() && (all || i == 0); i++) {
            CellRange r = (CellRange) selection.get(i);
            b.append(i > 0 ? "," : "").append(app.spreadsheet.engine.calc.Formula.rangeText(r.getStartRow(), r.getStartCol(),
                r.getEndRow(), r.getEndCol(), absolute));
        }
        return b.toString();
    }
}
