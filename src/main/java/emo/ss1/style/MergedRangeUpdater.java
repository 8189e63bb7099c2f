package emo.ss1.style;

import app.core.model.AuthorInfo;
import app.model.workbook.Sheet;

import emo.doors.CellRange;
import emo.doors.undo.UndoableAction;

/**
 * 取消合并后的调整：重算这些行的行高（合并时的行高按整个区域算）。
 */
public final class MergedRangeUpdater {
    private MergedRangeUpdater() {
    }

    public static void update(Sheet sheet, CellRange[] ranges, UndoableAction undo) {
        for (CellRange r : ranges) {
            PageMetrics.adjustRowHeights((AuthorInfo) sheet, r.getStartRow(), Math.min(r.getEndRow(), ((AuthorInfo) sheet).getMaxRow()), undo);
        }
    }
}
