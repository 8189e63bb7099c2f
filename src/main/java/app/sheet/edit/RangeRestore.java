/*
 * Marks or unmarks array formula ranges on a sheet as an undo step. Each rect is handled at its
 * top left cell with a CellState carrying the whole rect; undo applies the opposite of fill and
 * redo applies fill.
 */
package app.sheet.edit;

import app.sheet.core.cell.RangeMarker;

import emo.doors.CellRange;
import emo.doors.undo.UndoEntry;
import emo.ss1.Sheet;

/**
 * Undo of array formula range marks: fill means just marked (undo removes them), else just removed (undo marks them).
 */
class RangeRestore extends UndoEntry {
    private final Sheet sheet;

    private final CellRange[] rects;

    private final boolean fill;

    RangeRestore(Sheet sheet, CellRange[] rects, boolean fill) {
        this.sheet = sheet;
        this.rects = rects;
        this.fill = fill;
    }

    private void mark(boolean set) {
        for (CellRange rect : rects) {
            // A new state per rect, so no two marks share one object.
            CellState state = new CellState();
            state.setRange(rect);
            RangeMarker.mark(sheet, rect.getStartRow(), rect.getStartColumn(), state, set);
        }
    }

    @Override
    public boolean undo() {
        if (!super.undo()) {
            return false;
        }
        mark(!fill);
        return true;
    }

    @Override
    public boolean redo() {
        if (!super.redo()) {
            return false;
        }
        mark(fill);
        return true;
    }
}
