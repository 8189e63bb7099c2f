package engine.wp.app;

/**
 * Stand-in for the engine's schedule of a document session (background layout and refresh): the
 * stand-in lays out synchronously, so scheduled work runs at once.
 */
public class DocSchedule
{
    private final app.editor.toolbar.DocSession session;

    public DocSchedule(app.editor.toolbar.DocSession session)
    {
        this.session = session;
    }

    public void schedule(Runnable task)
    {
        task.run();
    }

    public app.editor.toolbar.DocSession getSession()
    {
        return session;
    }
}
