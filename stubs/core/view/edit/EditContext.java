package core.view.edit;

/**
 * Stand-in for the engine's edit context of a document session (see
 * engine.control.edit.EditControl).
 */
public class EditContext {
    protected final app.editor.toolbar.DocSession session;

    public EditContext(app.editor.toolbar.DocSession session) {
        this.session = session;
    }
}
