/*
 * An UndoableAction with add as a shorter name for addEdit.
 */
package emo.doors.undo;

import emo.doors.edit.BaseEdit;

/**
 * Undo record of one action: the edits added in turn.
 */
public class UndoList extends UndoableAction {
    public void add(BaseEdit edit) {
        addEdit(edit);
    }
}
