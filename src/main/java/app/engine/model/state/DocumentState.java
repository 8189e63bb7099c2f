/*
 * Immutable holder that ties a text document's state to the single DocSession given at
 * construction.
 */
package app.engine.model.state;

import app.editor.toolbar.DocSession;

/**
 * State of a text document: its editing session.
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
