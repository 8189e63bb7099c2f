package core.wp.revision;

/**
 * Stand-in for the engine's revision counter: the number of revisions in a range.
 */
public class RevisionCounter {
    private final int count;

    public RevisionCounter(app.editor.toolbar.DocSession session, engine.control.edit.EditControl.Range range) {
        count = engine.wp.revision.Revisions.of(session.getDocument()).in(range.start(), range.end()).size();
    }

    public int getCount() { return count; }
    public int count() { return count; }
}
