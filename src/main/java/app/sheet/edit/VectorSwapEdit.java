/*
 * Undoable edit that holds one regions vector and exchanges it with the owner's current list on
 * each undo and redo. Repeated calls therefore toggle between the two lists, and each swap
 * notifies the sheet with change flag 4096.
 */
package app.sheet.edit;

import emo.doors.undo.BasicEdit;

import java.util.Vector;

class VectorSwapEdit extends BasicEdit {

    private Vector vector;
    final MergeRegions owner;

    public VectorSwapEdit(MergeRegions owner, Vector vect, boolean clone) {
        this.owner = owner;
        // With clone set, the held vector is a deep copy, so later changes to the passed list do
        // not reach it.
        vector = clone ? (Vector) emo.commonkit.CommonUtil.deepCopy(vect) : vect;
    }

    public boolean redo() {
        if (!super.redo()) {
            return false;
        }
        swapVector();
        return true;
    }

    public boolean undo() {
        if (!super.undo()) {
            return false;
        }
        swapVector();
        return true;
    }

    private void swapVector() {
        Vector t = this.owner.regions;
        this.owner.regions = vector;
        vector = t;
        this.owner.sheet.notifyChange(4096L);
    }

    public void clear() {
        if (vector != null) {
            vector.clear();
            vector = null;
        }
    }

}
