package app.sheet.edit;

import app.core.model.AuthorInfo;

import emo.doors.CellRange;
import emo.doors.undo.UndoEntry;

/**
 * 工作表区域表（值表 213）中几项的撤销：added 为这些区域刚放入（撤销时取出），否则为刚取出（撤销时放回）。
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
