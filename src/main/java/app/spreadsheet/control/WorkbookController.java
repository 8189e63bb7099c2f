/*
 * Forwards cursor and status-bar changes to the main frame of the given application context,
 * looking the frame up on every call.
 */
package app.spreadsheet.control;

import emo.system.AppContext2;

import java.awt.Cursor;

/**
 * Control of the book window: mouse pointer and status bar.
 */
public class WorkbookController {
    private final AppContext2 app;

    public WorkbookController(AppContext2 app) {
        this.app = app;
    }

    /** Sets the mouse pointer back to the normal arrow. */
    public void restoreCursor() {
        app.getMainFrame().setCursor(Cursor.getDefaultCursor());
    }

    public void setStatusText(String text) {
        app.getMainFrame().showStatus(text);
    }
}
