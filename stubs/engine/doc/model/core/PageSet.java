package engine.doc.model.core;

import emo.doors.undo.UndoEntry;

/**
 * Stand-in for the engine's commit set of a document's edits: the edit history after an edit is
 * committed (commit ends the entry being recorded, if any).
 */
public class PageSet {
    private final engine.document.main.content.UndoList history;

    public PageSet(engine.document.main.content.UndoList history) {
        this.history = history;
    }

    public void commit() {
        history.finishEdit();
    }

    public UndoEntry getLastEntry() {
        return history.getLastEdit();
    }

    public UndoEntry getEntry(int index) {
        return history.get(index);
    }

    public int getEntryCount() {
        return history.size();
    }
}
