package app.engine.model.state;

import app.editor.toolbar.DocSession;

/**
 * 文字文档的状态：它的编辑会话。
 */
public class DocumentState {
    private final DocSession session;

    public DocumentState(DocSession session) {
        this.session = session;
    }

    public DocSession getSession() {
        return session;
    }
}
