/*
 * Repaint helper with no state: of always returns a new instance, and every method works on the
 * active document of the global context.
 */
package emo.commonkit;

import emo.system.AppContext2;
import emo.system.FocusPanel;

/**
 * Repaints views after document changes: the current document window and the main window.
 */
public class ViewRefresher {
    private ViewRefresher() {
    }

    /**
     * The view refresher of app (a desktop program has one application context).
     */
    public static ViewRefresher of(Object app) {
        return new ViewRefresher();
    }

    /**
     * Repaints all sheets of workbook book.
     */
    public void refreshAll(int book) {
        // Delegates to reset, which repaints the active document window and the main window.
        reset();
    }

    /**
     * Repaints sheet sheet of workbook book: visible only when it is the current sheet.
     */
    public void refreshSheet(int book, int sheet) {
        FocusPanel window = AppContext2.getInstance(null).getActiveDocument();
        // Repaints only when the active document is a workbook whose active sheet index equals
        // sheet.
        if (window != null && window.document instanceof app.core.model.Workbook2
            && ((app.core.model.Workbook2) window.document).getActiveSheet().getSheetIndex() == sheet) {
            window.refresh();
        }
    }

    /**
     * Repaints the current document window and the main window.
     */
    public void reset() {
        AppContext2.getInstance(null).update(null, true);
    }
}
