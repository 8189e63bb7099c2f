/*
 * Wraps an application context to report that a sheet was protected: it refreshes the document's
 * window, then the main frame's status bar shows a message with the sheet's name.
 */
package emo.commonkit;

import emo.doors.Document2;
import emo.system.AppContext2;

/**
 * Notices in the application: document changes go to the window showing it and the main window's status bar.
 */
public final class ContextLookup {
    private final AppContext2 app;

    private ContextLookup(AppContext2 app) {
        this.app = app;
    }

    public static ContextLookup forContext(AppContext2 app) {
        // Makes a new wrapper on every call; the wrapper holds only the context.
        return new ContextLookup(app);
    }

    /** Sheet sheet of workbook document doc was protected: repaints the document window and says so in the status bar. */
    public void notifyProtected(Document2 doc, int sheet) {
        doc.window.refresh();
        app.getMainFrame().showStatus("工作表“" + doc.getBook().getSheet(sheet).getName() + "”已保护");
    }
}
