/*
 * Puts range table items of one sheet in or out at given indices: put(true) restores the kept
 * rects there and put(false) takes them out. With added, undo takes them out and redo restores
 * them; otherwise the reverse.
 */
package app.sheet.edit;

import app.core.model.AuthorInfo;

import emo.doors.CellRange;
import emo.doors.undo.UndoEntry;

/**
 * Undo of some items of a sheet's range table (value table 213): added means just put in (undo takes them out), else just taken out (undo puts them back).
 */
class RangeEntry extends UndoEntry {
    private final AuthorInfo sheet;

    private final int[] indices;

    private final CellRange[] rects;

    private final boolean added;

    RangeEntry(AuthorInfo sheet, int[] indices, CellRange[] rects, boolean added) {
        this.sheet = sheet;
        this.indices = indices;
        this.rects = rects;
        this.added = added;
    }

    private void put(boolean in) {
        if (in) {
            CellRangeHelper.restoreRangeStates(sheet, indices, rects, true);
        } else {
            CellRangeHelper.takeRanges(sheet, indices, false, true);
        }
    }

    @Override
    public boolean undo() {
        if (!super.undo()) {
            return false;
        }
        put(!added);
        return true;
    }

    @Override
    public boolean redo() {
        if (!super.redo()) {
            return false;
        }
        put(added);
        return true;
    }
}
