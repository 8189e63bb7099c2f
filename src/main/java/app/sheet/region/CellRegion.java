/*
 * Holds cell ranges and tests whether a rectangle shares a cell with any of them.
 */
package app.sheet.region;

import emo.doors.CellRange;

import java.util.ArrayList;
import java.util.List;

/**
 * A kind of region on a sheet (e.g. list/table region): a number of cell ranges.
 */
public class CellRegion {
    private final List<CellRange> ranges = new ArrayList<CellRange>();

    /**
     * Whether range (r1, c1)-(r2, c2) shares a cell with one of the ranges.
     */
    public boolean overlaps(int r1, int c1, int r2, int c2) {
        for (CellRange r : ranges) {
            // Two ranges share a cell when each starts no later than the other ends on both axes:
            // rows 0-2 and rows 2-5 meet at row 2.
            if (r.getStartRow() <= r2 && r.getEndRow() >= r1 && r.getStartCol() <= c2 && r.getEndCol() >= c1) {
                return true;
            }
        }
        return false;
    }
}
