package app.sheet.core.cell;

import emo.ss1.Sheet;

import java.util.HashMap;
import java.util.Map;

/**
 * 数组公式区域的标记：区域的状态记在区域左上角的单元格上（工作表的功能 213，按单元格）。
 */
public final class RangeMarker {
    private RangeMarker() {
    }

    /** set 为真时在单元格 (row, col) 上标记 state，否则去掉那里的标记。 */
    @SuppressWarnings("unchecked")
    public static void mark(Sheet sheet, int row, int col, Object state, boolean set) {
        Map<Long, Object> marks = (Map<Long, Object>) sheet.getFeature(213);
        if (marks == null) {
            marks = new HashMap<Long, Object>();
            sheet.setFeature(213, marks);
        }
        long key = ((long) row << 32) | (col & 0xffffffffL);
        if (set) {
            marks.put(key, state);
        } else {
            marks.remove(key);
        }
    }
}
