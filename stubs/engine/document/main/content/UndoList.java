package engine.document.main.content;

import core.model.document.text.Document;
import emo.doors.undo.UndoEntry;
import emo.doors.undo.UndoableAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the engine's edit history of a document: the recorded edits, oldest first. The
 * "current" entry is the edit being recorded, or the last one when none is.
 */
public class UndoList {
    private final Document doc;

    private final List<UndoEntry> entries = new ArrayList<UndoEntry>();

    public UndoList(Document doc) {
        this.doc = doc;
    }

    public synchronized void add(UndoEntry entry) {
        entries.add(entry);
    }

    public synchronized int size() {
        return entries.size();
    }

    public synchronized UndoEntry get(int index) {
        return index >= 0 && index < entries.size() ? entries.get(index) : null;
    }

    public UndoEntry getEntry(int index) {
        return get(index);
    }

    public UndoEntry getEntryAt(int index) {
        return get(index);
    }

    public UndoEntry getEdit(int index) {
        return get(index);
    }

    public int getEntryCount() {
        return size();
    }

    public int getEditCount() {
        return size();
    }

    public UndoEntry getLastEdit() {
        return get(size() - 1);
    }

    public UndoEntry getLast() {
        return getLastEdit();
    }

    public UndoEntry getLastEntry() {
        return getLastEdit();
    }

    public UndoEntry top() {
        return getLastEdit();
    }

    public UndoEntry getCurrentEntry() {
        return doc.currentEntry();
    }

    public UndoEntry getCurrentEdit() {
        return getCurrentEntry();
    }

    public UndoEntry currentEntry() {
        return getCurrentEntry();
    }

    public UndoableAction getCurrentAction() {
        return doc.currentEntry();
    }

    /** Ends the edit being recorded (recording ends by itself at the outermost end; this ends only the current entry). */
    public void finishEdit() {
        UndoableAction a = doc.currentEntry();
        if (a != null) {
            a.end();
        }
    }
}
