package app.ribbon.edit.refresh;

import app.editor.toolbar.DocSession;

/**
 * 文档改动后刷新它的视图：版面重排，重画。
 */
public final class DocumentRefresher {
    private DocumentRefresher() {
    }

    public static void refresh(DocSession session) {
        engine.wp.layout.PageRoot.of(session.getDocument()).invalidate();
        session.refresh();
    }
}
