package engine.wp.model.edit.handler;

import app.editor.toolbar.DocSession;
import app.editor.toolbar.EditHandler;

/**
 * Stand-in for the engine's factory of a session's edit handler (app.editor.toolbar.EditHandler).
 */
public final class EditHandlerFactory {
    private EditHandlerFactory() {
    }

    public static EditHandler create(DocSession session) {
        return new EditHandler();
    }
}
