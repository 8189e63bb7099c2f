/*
 * Groups text changes into a single undo step: setEnabled(false) starts a CompoundEdit and listens
 * to the content's undoable edits, setEnabled(true) ends it and keeps it as done, and commit hands
 * done to the window's undo history through addTo. The calls must come in that order, and only one
 * batch is kept between setEnabled(true) and commit. copy and changes work separately, on settings
 * maps: they build an edit from a snapshot taken before a change and the state after it.
 */
package app.document.model.core;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.swing.event.UndoableEditListener;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

/**
 * Merges a batch of text changes (the find dialog's replace) into one undo: from setEnabled(false) on the document content's changes are recorded, setEnabled(true)
 * stops recording, and commit records the changes as one "替换" in the document window's undo history.
 */
public class UndoBatch {
    private final DocumentCore doc;

    /**
     * edit is the batch being recorded, or null; done is the ended batch waiting for commit.
     */
    private CompoundEdit edit, done;

    /**
     * This listener is registered only while edit is non-null.
     */
    private final UndoableEditListener recorder = e -> edit.addEdit(e.getEdit());

    UndoBatch(DocumentCore doc) {
        this.doc = doc;
    }

    public void setEnabled(boolean enabled) {
        // Repeated calls with the same value do nothing; a second recorded batch replaces an
        // uncommitted done.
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
        // done is cleared before the checks, so each batch is committed at most once.
        done = null;
        emo.system.FocusPanel window = doc.getView();
        // A batch without significant edits, or a document with no window, is dropped.
        if (batch == null || !batch.isSignificant() || window == null) {
            return;
        }
        addTo(window, batch, "替换");
    }

    /** A copy of a document's settings, their property tables (maps, such as a table's) copied too. */
    static Map<String, Object> copy(Map<String, Object> settings) {
        Map<String, Object> copy = new HashMap<String, Object>(settings);
        // The copy is one level deep: nested maps are copied, and other values are shared.
        copy.replaceAll((key, value) -> value instanceof Map ? new HashMap<Object, Object>((Map<?, ?>) value) : value);
        return copy;
    }

    /** An edit that sets back (undo) and again (redo) the settings that differ from their copy before; null when none differ. */
    static UndoableEdit changes(Map<String, Object> settings, Map<String, Object> before) {
        Map<String, Object> after = copy(settings);
        Set<String> keys = new HashSet<String>(before.keySet());
        keys.addAll(after.keySet());
        // Only keys whose values differ remain; a key present on one side only counts as changed
        // unless its value there is null.
        keys.removeIf(key -> Objects.equals(before.get(key), after.get(key)));
        return keys.isEmpty() ? null : new AbstractUndoableEdit() {
            @Override
            public void undo() {
                super.undo();
                put(before);
            }

            @Override
            public void redo() {
                super.redo();
                put(after);
            }

            private void put(Map<String, Object> values) {
                // Puts a copy so that settings never shares nested maps with before or after,
                // which keeps repeated undo and redo exact.
                Map<String, Object> set = copy(values);
                for (String key : keys) {
                    if (set.containsKey(key)) {
                        settings.put(key, set.get(key));
                    } else {
                        // A key missing from the target snapshot is removed, which restores its
                        // absence.
                        settings.remove(key);
                    }
                }
            }
        };
    }

    /** Puts the recorded changes on the window's undo history as one step named name; changes still recorded end when it is undone. */
    static void addTo(emo.system.FocusPanel window, CompoundEdit changes, String name) {
        window.addEdit(new emo.doors.edit.BaseEdit() {
            @Override
            public boolean undo() {
                // When the base edit refuses, the document changes are left alone.
                if (!super.undo()) {
                    return false;
                }
                // CompoundEdit undoes only once it has ended, so end is called first; on a batch
                // that has already ended, this does nothing more.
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
