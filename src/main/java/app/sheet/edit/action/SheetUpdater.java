/*
 * Wraps one undoable action. update stores the book's element lists from before and after it. undo
 * and redo run the wrapped action first and then set the stored list, so the list replaces
 * whatever the action left.
 */
package app.sheet.edit.action;

import app.core.model.Workbook2;

import emo.doors.undo.UndoableAction;

import java.util.Vector;

/**
 * One operation action on a book plus the book's lists (getElements) before and after: undo and redo swap the lists back too.
 */
public class SheetUpdater extends UndoableAction {
    private final Workbook2 book;
    private final UndoableAction action;
    private Vector before, after;

    public SheetUpdater(Workbook2 book, UndoableAction action) {
        this.book = book;
        this.action = action;
    }

    /** Records the lists before and after the operation. */
    public void update(Vector before, Vector after) {
        this.before = before;
        this.after = after;
    }

    @Override
    public boolean undo() {
        if (!super.undo()) {
            return false;
        }
        action.undo();
        // Null when update was never called; the book's list then stays as the action left it.
        if (before != null) {
            book.setElements(before);
        }
        return true;
    }

    @Override
    public boolean redo() {
        if (!super.redo()) {
            return false;
        }
        action.redo();
        if (after != null) {
            book.setElements(after);
        }
        return true;
    }
}
