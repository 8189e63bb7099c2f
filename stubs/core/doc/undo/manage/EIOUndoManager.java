package core.doc.undo.manage;

import emo.doors.undo.UndoEntry;
import emo.doors.undo.UndoSpike;

import java.util.Vector;

/**
 * Stand-in for the engine's undo manager of an editor: the undoable edits given to it, oldest
 * first, with the position of the next one (edits past it are undone and can be redone), the
 * edit being collected and the name of the last action.
 */
public class EIOUndoManager {
    protected final Vector<UndoSpike> edits = new Vector<UndoSpike>();

    /** Where the next edit goes: edits before it are done, edits after it are undone. */
    protected int indexOfNextAdd;

    private UndoSpike active;

    /** Adds an edit: a collecting compound edit (an unfinished CompoundSpike) takes it; else it goes in the list, and undone edits can no longer be redone. */
    public synchronized void addEdit(UndoSpike edit) {
        if (active instanceof emo.doors.undo.CompoundSpike && ((emo.doors.undo.CompoundSpike) active).addSpike(edit)) {
            return;
        }
        edits.setSize(indexOfNextAdd);
        edits.add(edit);
        indexOfNextAdd = edits.size();
    }

    public void addUndoEntry(UndoSpike edit) {
        addEdit(edit);
    }

    /** The collecting edit: a compound edit goes in the list as one step; edits added later join it until it ends. */
    public synchronized void setActiveEdit(UndoSpike edit) {
        active = null;
        if (edit instanceof emo.doors.undo.CompoundSpike) {
            addEdit(edit);
        }
        active = edit;
    }

    public void setActiveAction(UndoSpike action) {
        setActiveEdit(action);
    }

    public UndoSpike getActiveEdit() {
        return active;
    }

    public UndoEntry getActiveEntry() {
        return active instanceof UndoEntry ? (UndoEntry) active : null;
    }

    /** Name group of the last action (key for typed text): also the name of the last edit. */
    public synchronized void setUndoActionName(String key, String group, long time, boolean unsure) {
        setUndoGroup(group);
    }

    public synchronized void setUndoGroup(String group) {
        if (group != null && indexOfNextAdd > 0) {
            edits.get(indexOfNextAdd - 1).setEditName(group);
        }
    }

    public void fireUndoNameWithPresentation(String name, String group, long time, boolean unsure) {
        setUndoActionName(name, group, time, unsure);
    }

    public void fireUndoNameSimple(String group) {
        setUndoGroup(group);
    }

    /** Undo state changed: this stand-in has no listeners to notify. */
    public void fireUndoChanged() {
    }

    public void notifyChanged() {
        fireUndoChanged();
    }

    /** Undoes the last count edits; false when one cannot be undone. */
    public synchronized boolean undo(int count) {
        for (int i = 0; i < count; i++) {
            if (indexOfNextAdd == 0 || !edits.get(indexOfNextAdd - 1).undo()) {
                return false;
            }
            indexOfNextAdd--;
        }
        fireUndoChanged();
        return true;
    }

    /** Redoes the last count undone edits. */
    public synchronized boolean redo(int count) {
        for (int i = 0; i < count; i++) {
            if (indexOfNextAdd >= edits.size() || !edits.get(indexOfNextAdd).redo()) {
                return false;
            }
            indexOfNextAdd++;
        }
        fireUndoChanged();
        return true;
    }
}
