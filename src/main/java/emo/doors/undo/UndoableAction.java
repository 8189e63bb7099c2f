/*
 * Collects BaseEdit children in an ArrayList until end is called, then undoes them last to first
 * and redoes them first to last. The inherited checks in UndoEntry and UndoSpike run before any
 * child, so a dead action touches none of them. add, addAction, append and addEntry all route to
 * addEdit, and commit, finish and finishEdit all route to end.
 */
package emo.doors.undo;

import emo.doors.edit.BaseEdit;

import java.util.ArrayList;
import java.util.List;

/**
 * An undoable action made of several edits: undo undoes them in reverse order, redo in the original order.
 */
public class UndoableAction extends UndoEntry {
    private final List<BaseEdit> edits = new ArrayList<BaseEdit>();

    private boolean ended;

    /**
     * Adds edit (not null); none after the action ends.
     */
    public void addEdit(BaseEdit edit) {
        // Null edits and edits that arrive after end are dropped without notice.
        if (edit != null && !ended) {
            edits.add(edit);
        }
    }

    /**
     * Ends the action.
     */
    public void end() {
        ended = true;
    }

    public void commit() {
        end();
    }

    public boolean isEmpty() {
        return edits.isEmpty();
    }

    @Override
    public boolean undo() {
        // If the inherited undo fails, no child is undone and false is returned.
        if (!super.undo()) {
            return false;
        }
        for (int i = edits.size() - 1; i >= 0; i--) {
            edits.get(i).undo();
        }
        return true;
    }

    @Override
    public boolean redo() {
        if (!super.redo()) {
            return false;
        }
        for (BaseEdit e : edits) {
            e.redo();
        }
        return true;
    }

    /** The edits (text document edits are all UndoEntry). */
    public java.util.Vector<BaseEdit> getEdits() {
        // A new Vector copy: changes to it leave the action's own list untouched.
        return new java.util.Vector<BaseEdit>(edits);
    }

    public java.util.Vector<BaseEdit> getChildren() {
        return getEdits();
    }

    /** Same as addEdit. */
    public void add(BaseEdit edit) {
        addEdit(edit);
    }

    public void addAction(BaseEdit edit) {
        addEdit(edit);
    }

    public void append(BaseEdit edit) {
        addEdit(edit);
    }

    /** Same as end. */
    public void finish() {
        end();
    }

    public void finishEdit() {
        end();
    }

    /** Same as addEdit. */
    public void addEntry(BaseEdit edit) {
        addEdit(edit);
    }
}
