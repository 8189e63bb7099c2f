/*
 * Stores per-cell marks in a map kept as sheet feature 213, creating the map on first use. Each
 * cell holds at most one state, and a new mark replaces the old one.
 */
package app.sheet.core.cell;

import emo.ss1.Sheet;

import java.util.HashMap;
import java.util.Map;

/**
 * Marks of array formula ranges: a range's state is kept on its top left cell (sheet feature 213, by cell).
 */
public final class RangeMarker {
    private RangeMarker() {
    }

    /** If set, marks state on cell (row, col), else removes the mark there. */
    @SuppressWarnings("unchecked")
    public static void mark(Sheet sheet, int row, int col, Object state, boolean set) {
        Map<Long, Object> marks = (Map<Long, Object>) sheet.getFeature(213);
        if (marks == null) {
            marks = new HashMap<Long, Object>();
            sheet.setFeature(213, marks);
        }
        // The row goes in the high 32 bits and the column in the low 32 bits. The column is masked
        // so a negative value cannot overwrite the row bits. For example, row 1, col 2 gives key
        // 4294967298.
        long key = ((long) row << 32) | (col & 0xffffffffL);
        if (set) {
            marks.put(key, state);
        } else {
            marks.remove(key);
        }
    }
}
