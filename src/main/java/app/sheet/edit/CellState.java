package app.sheet.edit;

import emo.doors.CellRange;

/**
 * 数组公式区域的状态：区域的起止行列，标在区域左上角的单元格上（RangeMarker）。
 */
public class CellState extends CellRange {
    void setRange(CellRange r) {
        set(r.getStartRow(), r.getStartColumn(), r.getEndRow(), r.getEndColumn());
    }

    @Override
    public Object clone() {
        CellState copy = new CellState();
        copy.setRange(this);
        return copy;
    }
}
