package app.core.model;

import emo.doors.CellRange;

import java.util.HashMap;
import java.util.Map;

/**
 * 插入和删除单元格：按操作类型移动工作表上的单元格。
 * 类型：2 插入整行，3 删除整行，4 插入整列，5 删除整列，6 插入并下移，7 删除并上移，8 插入并右移，9 删除并左移。
 */
final class CellShift {
    static final int ROWS = 1048576, COLS = 16384;

    private CellShift() {
    }

    /**
     * 在工作表 sheet 的区域 r 上做类型为 type 的插入或删除。
     */
    static void apply(AuthorInfo sheet, CellRange r, int type) {
        int h = r.getEndRow() - r.getStartRow() + 1, w = r.getEndCol() - r.getStartCol() + 1;
        boolean insert = type % 2 == 0, rows = type == 2 || type == 3 || type == 6 || type == 7;
        // 整行整列的操作作用于所有列或所有行
        boolean whole = type <= 5;
        int r1 = whole && !rows ? 0 : r.getStartRow(), r2 = whole && !rows ? ROWS - 1 : r.getEndRow();
        int c1 = whole && rows ? 0 : r.getStartCol(), c2 = whole && rows ? COLS - 1 : r.getEndCol();
        Map<Long, Object> moved = new HashMap<Long, Object>();
        for (Map.Entry<Long, Object> e : sheet.getCells().entrySet()) {
            int row = (int) (e.getKey() >> 32), col = (int) (long) e.getKey();
            boolean inBand = rows ? col >= c1 && col <= c2 : row >= r1 && row <= r2;
            int pos = rows ? row : col, start = rows ? r1 : c1, end = rows ? r2 : c2, n = rows ? h : w;
            if (inBand && !insert && pos >= start && pos <= end) {
                continue;
            }
            if (inBand && pos >= (insert ? start : end + 1)) {
                pos += insert ? n : -n;
            }
            if (pos < (rows ? ROWS : COLS)) {
                moved.put(rows ? ((long) pos << 32) | (col & 0xffffffffL) : ((long) row << 32) | (pos & 0xffffffffL), e.getValue());
            }
        }
        sheet.getCells().clear();
        sheet.getCells().putAll(moved);
    }
}
