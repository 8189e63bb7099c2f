/*
 * Gives access to the active document window and to workbook windows: it locks or unlocks the
 * frame of the active document, switches a workbook's current sheet, wraps the active document and
 * asks it to repaint. Every method reads the active document from the shared AppContext2 at call
 * time, so the results follow whichever window is current.
 */
package emo.system;

import javax.swing.JInternalFrame;

/**
 * Management of document windows: locks the current document's window (when protecting workbook windows).
 */
public class WindowManager {
    private final AppContext2 app;

    WindowManager(AppContext2 app) {
        this.app = app;
    }

    /**
     * When locked is true the current document's window can no longer be resized, maximized or minimized; false restores that.
     */
    public void setWindowsLocked(boolean locked) {
        FocusPanel doc = app.getActiveDocument();
        // The frame is looked up only when a document is active, so both "no document" and
        // "document without frame" end in doing nothing.
        JInternalFrame window = doc == null ? null : app.getMainFrame().windowOf(doc);
        if (window != null) {
            // All three frame abilities take the inverse of locked, so unlocking restores all
            // three together.
            window.setResizable(!locked);
            window.setMaximizable(!locked);
            window.setIconifiable(!locked);
        }
    }

    /**
     * Sets the current sheet of workbook book to sheet and repaints its window.
     */
    public void activateSheet(app.core.model.Workbook2 book, app.core.model.AuthorInfo sheet) {
        // Selects the sheet tab and the window switches sheets; without a window only the workbook's current sheet changes
        FocusPanel window = book.getWindow();
        // A workbook without a window gets an empty array, so the loop is skipped and only the
        // workbook's own active sheet is set below.
        for (java.awt.Component c : window == null ? new java.awt.Component[0] : window.getComponents()) {
            // Only a direct child that is a JTabbedPane with more tabs than the sheet's index is
            // used; selecting its tab switches the sheet, and the method returns so the workbook
            // is not set a second time.
            if (c instanceof javax.swing.JTabbedPane && book.indexOf(sheet) < ((javax.swing.JTabbedPane) c).getTabCount()) {
                ((javax.swing.JTabbedPane) c).setSelectedIndex(book.indexOf(sheet));
                return;
            }
        }
        // Reached when there is no window or no tabbed pane can take the index.
        book.setActiveSheet(book.indexOf(sheet));
    }

    /** Document of the current document window, null when no document is open. */
    public emo.doors.Document2 getActiveDocument() {
        FocusPanel doc = app.getActiveDocument();
        return doc == null ? null : emo.doors.Document2.of(doc, "");
    }

    /** Sheet view in the current workbook window. */
    public app.sheet.view.SheetView getView(Object sheet, int index) {
        return app.getEditor();
    }

    /** Repaints the current document's window (flags are the parts to update). */
    public void requestUpdate(int flags) {
        FocusPanel doc = app.getActiveDocument();
        // Without an active document nothing is refreshed.
        if (doc != null) {
            doc.refresh();
        }
    }
}
