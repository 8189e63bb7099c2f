/*
 * Undoable edit that adds a range to the owner's regions list or removes it, with mode 0 for add
 * and 1 for remove; undo does the opposite, and other mode values change nothing.
 */
package app.sheet.edit;

import emo.doors.CellRange;
import emo.doors.undo.BasicEdit;

class RangeListEdit extends BasicEdit {

    private CellRange range;
    private int mode; // 0: add, 1: remove
    final MergeRegions owner;

    public RangeListEdit(MergeRegions owner, CellRange range, int mode) {
        this.owner = owner;
        this.range = range;
        this.mode = mode;
    }

    public boolean redo() {
        // The list changes only when the base class accepts the redo, so a refused call leaves the
        // regions as they were.
        if (!super.redo()) {
            return false;
        }
        if (mode == 0) {
            this.owner.regions.add(range);
        }
        if (mode == 1) {
            this.owner.regions.remove(range);
        }
        return true;
    }

    public boolean undo() {
        if (!super.undo()) {
            return false;
        }
        if (mode == 0) {
            this.owner.regions.remove(range);
        }
        if (mode == 1) {
            this.owner.regions.add(range);
        }
        return true;
    }

    public void clear() {
    }

}
