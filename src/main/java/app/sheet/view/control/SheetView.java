/*
 * Recomputes a sheet's row heights after a content change and repaints the book. update adjusts
 * every used row through PageMetrics and collects the changes in a new action. It closes that
 * action before returning, so the caller can keep it for undo.
 */
package app.sheet.view.control;

import app.core.model.AuthorInfo;

import emo.doors.undo.UndoableAction;

/**
 * Layout of a sheet: after content changes, update recalculates row heights not set by hand from content and style, and repaints the view.
 */
public class SheetView {
    private final AuthorInfo sheet;

    public SheetView(AuthorInfo sheet) {
        this.sheet = sheet;
    }

    public SheetView getLayout() {
        return this;
    }

    /** Relays out and returns the row height changes. */
    public UndoableAction update() {
        UndoableAction undo = new UndoableAction();
        // Covers row 0 to the last used row: a sheet with 10 used rows covers rows 0 to 9.
        emo.ss1.style.PageMetrics.adjustRowHeights(sheet, 0, sheet.getUsedRowCount() - 1, undo);
        // Closed before the repaint, so the returned action is complete.
        undo.end();
        sheet.getBook().refresh();
        return undo;
    }
}
