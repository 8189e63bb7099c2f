package app.document.model.core;

import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CompoundEdit;

/**
 * Merges a batch of text changes (the find dialog's replace) into one undo: from setEnabled(false) on the document content's changes are recorded, setEnabled(true)
 * stops recording, and commit records the changes as one "替换" in the document window's undo history.
 */
public class UndoBatch {
    private final DocumentCore doc;

    private CompoundEdit edit, done;

    private final UndoableEditListener recorder = e -> edit.addEdit(e.getEdit());

    UndoBatch(DocumentCore doc) {
        this.doc = doc;
    }

    public void setEnabled(boolean enabled) {
        if (!enabled && edit == null) {
            edit = new CompoundEdit();
            doc.getContent().addUndoableEditListener(recorder);
        } else if (enabled && edit != null) {
            doc.getContent().removeUndoableEditListener(recorder);
            edit.end();
            done = edit;
            edit = null;
        }
    }

    public void commit() {
        CompoundEdit batch = done;
        done = null;
        emo.system.FocusPanel window = doc.getView();
        if (batch == null || !batch.isSignificant() || window == null) {
            return;
        }
        addTo(window, batch, "替换");
    }

    /** Puts the recorded changes on the window's undo history as one step named name; changes still recorded end when it is undone. */
    static void addTo(emo.system.FocusPanel window, CompoundEdit changes, String name) {
        window.addEdit(new emo.doors.edit.BaseEdit() {
            @Override
            public boolean undo() {
                if (!super.undo()) {
                    return false;
                }
                changes.end();
                changes.undo();
                return true;
            }

            @Override
            public boolean redo() {
                if (!super.redo()) {
                    return false;
                }
                changes.redo();
                return true;
            }
        }, name);
    }
}
