/*
 * Wraps the active workbook, if there is one, so revision syncing and display updates can run
 * without checking the document type; each action skips the workbook part when there is none.
 */
package emo.commonkit;

import app.core.model.Workbook2;
import app.sheet.edit.ReviewController;

import emo.system.AppContext2;
import emo.system.FocusPanel;

/**
 * Revisions of the current workbook: records view changes as revisions and updates their display.
 */
public final class RevisionSupport {
    private final Workbook2 book;

    private RevisionSupport(Workbook2 book) {
        this.book = book;
    }

    /** Revisions of the current workbook of app; does nothing when the current document is not a workbook. */
    public static RevisionSupport forContext(AppContext2 app) {
        FocusPanel doc = app.getActiveDocument();
        // A missing document, or one that is not a workbook, leaves book null.
        return new RevisionSupport(doc != null && doc.document instanceof Workbook2 ? (Workbook2) doc.document : null);
    }

    /** Records cell changes not yet recorded as revisions. */
    public void refresh() {
        if (book != null) {
            ((ReviewController) book.getController(19)).getLog().sync();
        }
    }

    /** After revision settings change: starts or stops tracking by the settings, repaints the current workbook, updates menu items. */
    public static void update(AppContext2 app) {
        RevisionSupport s = forContext(app);
        // Tracking is updated before refresh, and the action manager is refreshed even when there
        // is no workbook.
        if (s.book != null) {
            s.book.updateTracking();
            s.book.refresh();
        }
        app.getActionManager().refresh();
    }
}
