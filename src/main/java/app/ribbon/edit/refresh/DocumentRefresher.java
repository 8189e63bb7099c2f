/*
 * Invalidates the document's page layout before asking the session to refresh, so the refresh runs
 * against a layout already marked out of date.
 */
package app.ribbon.edit.refresh;

import app.editor.toolbar.DocSession;

/**
 * Refreshes a document's view after a change: relayout, repaint.
 */
public final class DocumentRefresher {
    private DocumentRefresher() {
    }

    public static void refresh(DocSession session) {
        engine.wp.layout.PageRoot.of(session.getDocument()).invalidate();
        session.refresh();
    }
}
