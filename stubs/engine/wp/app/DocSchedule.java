package engine.wp.app;

/**
 * Stand-in for the engine's schedule of a document session (background layout and refresh): the
 * stand-in lays out synchronously, so the session keeps it and nothing is scheduled.
 */
public class DocSchedule {
    public DocSchedule(app.editor.toolbar.DocSession session) {
    }
}
