package engine.text.action;

/**
 * Stand-in for the engine's action manager of a document session: the named edit actions the
 * session has run (for the action names of undo).
 */
public class ActionManager
{
    private final app.editor.toolbar.DocSession session;

    private final java.util.List<String> actions = new java.util.ArrayList<String>();

    public ActionManager(app.editor.toolbar.DocSession session)
    {
        this.session = session;
    }

    public void record(String name)
    {
        actions.add(name);
    }

    public java.util.List<String> getActions()
    {
        return actions;
    }
}
