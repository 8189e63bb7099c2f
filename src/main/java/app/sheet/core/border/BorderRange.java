package app.sheet.core.border;

import emo.doors.CellRange;

/**
 * 工作表上要画边框的区域：类型（2 数组公式的区域）和起止行列。
 */
public class BorderRange extends CellRange {
    public final int type;

    public BorderRange(int type, int startRow, int startCol, int endRow, int endCol) {
        super(startRow, startCol, endRow, endCol);
        this.type = type;
    }
}
