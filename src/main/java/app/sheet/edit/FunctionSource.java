/*
 * Undoes and redoes moving range table items between sheets with a shift. Redo takes the items out
 * of the source at indices, stores them in the target at newIndices and then offsets them; undo
 * performs those steps in reverse order with the offsets negated.
 */
package app.sheet.edit;

import app.core.model.AuthorInfo;

import emo.doors.CellRange;
import emo.doors.undo.UndoEntry;

/**
 * Undo of moving some range table items from one sheet to another with offset (dRow, dColumn).
 */
class FunctionSource extends UndoEntry {
    private final AuthorInfo from, to;

    private final int[] indices, newIndices;

    private final int dRow, dColumn;

    FunctionSource(AuthorInfo from, int[] indices, AuthorInfo to, int[] newIndices, int dRow, int dColumn) {
        this.from = from;
        this.indices = indices;
        this.to = to;
        this.newIndices = newIndices;
        this.dRow = dRow;
        this.dColumn = dColumn;
    }

    @Override
    public boolean undo() {
        if (!super.undo()) {
            return false;
        }
        // The offset is removed before the items are taken, so they return to the source at their
        // original coordinates; with dRow 3, row 10 goes back to row 7.
        CellRangeHelper.offsetRanges(to, newIndices, -dRow, -dColumn, false);
        CellRange[] rects = CellRangeHelper.takeRanges(to, newIndices, true, false);
        CellRangeHelper.restoreRangeStates(from, indices, rects, false);
        return true;
    }

    @Override
    public boolean redo() {
        if (!super.redo()) {
            return false;
        }
        CellRange[] rects = CellRangeHelper.takeRanges(from, indices, true, false);
        CellRangeHelper.restoreRangeStates(to, newIndices, rects, false);
        CellRangeHelper.offsetRanges(to, newIndices, dRow, dColumn, false);
        return true;
    }
}
