/*
 * Moves a sheet's cells for an insert or delete: each cell key is decoded, the cell is dropped,
 * shifted or kept along one axis, and the sheet's whole cell map is then replaced. Even types
 * insert and odd types delete; types 2 to 5 act on whole rows or columns and types 6 to 9 only
 * within the selected band.
 */
package app.core.model;

import emo.doors.CellRange;

import java.util.HashMap;
import java.util.Map;

/**
 * Inserts and deletes cells: moves the cells of a sheet by operation type.
 * Types: 2 insert rows, 3 delete rows, 4 insert columns, 5 delete columns, 6 insert shifting down, 7 delete shifting up, 8 insert shifting right, 9 delete shifting left.
 */
final class CellShift {
    /**
     * Grid limits: cells pushed to or beyond them by an insert are dropped.
     */
    static final int ROWS = 1048576, COLS = 16384;

    private CellShift() {
    }

    /**
     * Inserts or deletes with type type on range r of sheet sheet.
     */
    static void apply(AuthorInfo sheet, CellRange r, int type) {
        // Sizes of the range; rows 5 to 6 give h = 2.
        int h = r.getEndRow() - r.getStartRow() + 1, w = r.getEndCol() - r.getStartCol() + 1;
        // An even type inserts and an odd type deletes; rows is true when cells move vertically.
        boolean insert = type % 2 == 0, rows = type == 2 || type == 3 || type == 6 || type == 7;
        // Whole row and column operations apply to all columns or all rows
        boolean whole = type <= 5;
        // For whole-column types the band spans every row, and for whole-row types (next line)
        // every column, so the selection's other dimension is ignored.
        int r1 = whole && !rows ? 0 : r.getStartRow(), r2 = whole && !rows ? ROWS - 1 : r.getEndRow();
        int c1 = whole && rows ? 0 : r.getStartCol(), c2 = whole && rows ? COLS - 1 : r.getEndCol();
        Map<Long, Object> moved = new HashMap<Long, Object>();
        for (Map.Entry<Long, Object> e : sheet.getCells().entrySet()) {
            int row = (int) (e.getKey() >> 32), col = (int) (long) e.getKey();
            // Only cells in the band across the shift (the band's columns for vertical shifts, its
            // rows for horizontal ones) move; other cells keep their place.
            boolean inBand = rows ? col >= c1 && col <= c2 : row >= r1 && row <= r2;
            int pos = rows ? row : col, start = rows ? r1 : c1, end = rows ? r2 : c2, n = rows ? h : w;
            // A delete drops cells inside the deleted span.
            if (inBand && !insert && pos >= start && pos <= end) {
                continue;
            }
            // Example: inserting rows 5 to 6 moves a cell at row 7 to row 9 and leaves row 4
            // alone; deleting rows 5 to 6 drops rows 5 and 6 and moves row 8 to row 6.
            if (inBand && pos >= (insert ? start : end + 1)) {
                pos += insert ? n : -n;
            }
            // After an insert, a position at the grid limit or beyond means the cell fell off the
            // sheet and is not kept.
            if (pos < (rows ? ROWS : COLS)) {
                moved.put(rows ? ((long) pos << 32) | (col & 0xffffffffL) : ((long) row << 32) | (pos & 0xffffffffL), e.getValue());
            }
        }
        // The new map is built completely before the old one is replaced, so shifted keys never
        // collide with cells not yet read.
        sheet.getCells().clear();
        sheet.getCells().putAll(moved);
    }
}
