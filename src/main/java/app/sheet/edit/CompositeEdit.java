/*
 * Undoable edit over a list of CellRecord entries that sets row styles and detaches or reattaches
 * ranges through CellRangeHelper. Construction applies the records at once, redo reapplies them,
 * and undo restores each row's original styles and its saved ranges. apply walks the records in
 * order and leaves current on the last one handled. finishPending may wrap this edit, together
 * with EditorModel entries, in an UndoableAction.
 */
package app.sheet.edit;

import app.core.model.Workbook2;
import emo.doors.CellRange;
import emo.doors.edit.BaseEdit;
import emo.doors.undo.BasicEdit;
import emo.doors.undo.UndoableAction;

import java.util.Vector;

class CompositeEdit extends BasicEdit {

    private Workbook2 view;
    private Vector records = new Vector();
    CellRecord current;

    CompositeEdit(Workbook2 view, Vector records) {
        this.view = view;
        this.records.addAll(records);
        // The change takes effect as soon as the edit is built; each later redo repeats the same
        // apply(false).
        apply(false);
    }

    public boolean undo() {
        super.undo();
        apply(true);
        return true;
    }

    public boolean redo() {
        super.redo();
        apply(false);
        return true;
    }

    public BaseEdit finishPending() {
        UndoableAction action = new UndoableAction();
        action.add(this);
        boolean ret = false;
        // Walks backwards so records.remove(i) does not shift the indexes still to visit. Only
        // records with no author bits and with saved values become EditorModel entries, and they
        // are dropped so later undo and redo skip them.
        for (int i = records.size() - 1; i >= 0; i--) {
            current = (CellRecord) records.get(i);
            if (current.bits.size() != 0) {
                continue;
            }
            if (current.savedValues == null) {
                continue;
            }
            action.add(new EditorModel(view.getModelAt(current.row), current.savedValues, false));
            records.remove(i);
            ret = true;
        }
        if (ret) {
            action.end();
            return action;
        }
        return this;
    }

    private void apply(boolean undo) {
        if (view == null) {
            return;
        }
        for (int i = 0, size = records.size(); i < size; i++) {
            current = (CellRecord) records.get(i);
            StyleStore.setStyles(current.sheet, current.sheetName, current.row, undo ? current.originalStyles : current.remainingStyles);
            if (undo) {
                CellRangeHelper.restoreRanges(current.sheet, current.sheetName, current.row, current.bits.toArray(),
                        (CellRange[]) current.savedValues, true);
            } else {
                CellRange[] ds = CellRangeHelper.detachRanges(current.sheet, current.sheetName, current.row, current.bits.toArray(), true);
                // Only the first detach is kept, so a redo after an undo does not replace the
                // ranges saved the first time; undo casts these back to CellRange[].
                if (current.savedValues == null) {
                    current.savedValues = ds;
                }
            }
        }
    }

}
