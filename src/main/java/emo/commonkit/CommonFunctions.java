/*
 * Clips cell ranges to a sheet's used extent and compares names without regard to case.
 */
package emo.commonkit;

import app.core.model.AuthorInfo;

import emo.doors.CellRange;

import java.util.Vector;

/**
 * Small utilities for ranges and names.
 */
public final class CommonFunctions {
    private CommonFunctions() {
    }

    /**
     * Clips ranges to the used part of sheet (for whole rows or columns, up to the last row or column with content).
     */
    public static Vector clipRanges(AuthorInfo sheet, Vector ranges) {
        int lastRow = -1, lastCol = -1;
        // Each key packs the row in its high 32 bits and the column in its low 32: key (5L << 32)
        // | 9 is row 5, column 9.
        for (long key : sheet.getCells().keySet()) {
            lastRow = Math.max(lastRow, (int) (key >> 32));
            lastCol = Math.max(lastCol, (int) key);
        }
        Vector<Object> out = new Vector<Object>();
        for (Object o : ranges) {
            CellRange r = (CellRange) o;
            // Ends shrink to the last used row and column but never below the start: with last row
            // 40, rows 0 to 65535 become rows 0 to 40. On an empty sheet (-1) each range shrinks
            // to its start row and column.
            CellRange c = new CellRange(r.getStartRow(), r.getStartColumn(), Math.min(r.getEndRow(), Math.max(lastRow, r.getStartRow())),
                Math.min(r.getEndColumn(), Math.max(lastCol, r.getStartColumn())));
            out.add(c);
        }
        return out;
    }

    /** Whether two names are the same (ignoring case). */
    public static boolean matches(String a, String b) {
        // A null a gives false, and equalsIgnoreCase gives false for a null b.
        return a != null && a.equalsIgnoreCase(b);
    }
}
