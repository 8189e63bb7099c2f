package engine.text.action;

/**
 * Stand-in for the engine's action manager of a document session: the session keeps it; nothing asks
 * it anything.
 */
public class ActionManager {
    public ActionManager(app.editor.toolbar.DocSession session) {
    }
}
