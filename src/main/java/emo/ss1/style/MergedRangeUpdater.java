/*
 * Recomputes automatic row heights for each unmerged range, recording every height change in the
 * caller's undo action.
 */
package emo.ss1.style;

import app.core.model.AuthorInfo;
import app.model.workbook.Sheet;

import emo.doors.CellRange;
import emo.doors.undo.UndoableAction;

/**
 * Adjusts after unmerging: recomputes these rows' heights (merged row heights count the whole range).
 */
public final class MergedRangeUpdater {
    private MergedRangeUpdater() {
    }

    public static void update(Sheet sheet, CellRange[] ranges, UndoableAction undo) {
        for (CellRange r : ranges) {
            // The end row is clamped to the sheet's maximum row, so a range 5..1000 on a sheet
            // whose max row is 40 adjusts rows 5..40, and a range starting past 40 adjusts none.
            PageMetrics.adjustRowHeights((AuthorInfo) sheet, r.getStartRow(), Math.min(r.getEndRow(), ((AuthorInfo) sheet).getMaxRow()), undo);
        }
    }
}
