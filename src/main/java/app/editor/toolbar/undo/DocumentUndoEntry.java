/*
 * Groups the steps of one document edit under a name: add and setName pass straight to the
 * inherited addEdit and setEditName, and lastEdit reads the inherited edit list.
 */
package app.editor.toolbar.undo;

import emo.doors.undo.UndoableAction;

/**
 * One edit of a text document: the edit's steps (insert, delete, format), recorded by name in the document's edit history.
 */
public class DocumentUndoEntry extends engine.text.edit.group.GroupedAction {
    public void add(UndoableAction action) {
        addEdit(action);
    }

    /** The last step, null when there is none. */
    public emo.doors.edit.BaseEdit lastEdit() {
        java.util.Vector<emo.doors.edit.BaseEdit> edits = getEdits();
        // The empty check avoids the NoSuchElementException that lastElement throws on an empty
        // Vector.
        return edits.isEmpty() ? null : edits.lastElement();
    }

    public void setName(String name) {
        setEditName(name);
    }
}
