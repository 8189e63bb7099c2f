/*
 * Walks every document window of the main frame and invalidates the page root of each window whose
 * document is a DocumentCore; other documents are skipped.
 */
package app.editor.common;

/**
 * Layout cache of text documents: once cleared, each open text document is laid out again on next use.
 */
public final class ViewCache {
    private ViewCache() {
    }

    public static void clear() {
        for (emo.system.FocusPanel w : emo.system.AppContext2.getInstance(null).getMainFrame().getDocumentWindows()) {
            if (w.document instanceof app.document.model.core.DocumentCore) {
                engine.wp.layout.PageRoot.of((app.document.model.core.DocumentCore) w.document).invalidate();
            }
        }
    }
}
