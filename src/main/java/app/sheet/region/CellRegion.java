package app.sheet.region;

import emo.doors.CellRange;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作表上的一类区域（如列表/表格区域）：若干单元格区域。
 */
public class CellRegion {
    private final List<CellRange> ranges = new ArrayList<CellRange>();

    /**
     * 区域 (r1, c1)-(r2, c2) 是否与其中某个区域有公共单元格。
     */
    public boolean overlaps(int r1, int c1, int r2, int c2) {
        for (CellRange r : ranges) {
            if (r.getStartRow() <= r2 && r.getEndRow() >= r1 && r.getStartCol() <= c2 && r.getEndCol() >= c1) {
                return true;
            }
        }
        return false;
    }
}
