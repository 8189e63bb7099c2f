package kernel.wp.engine.revision;

/**
 * Stand-in for the engine's revision finder: the next or previous revision from an offset (see
 * engine.wp.revision.Revisions).
 */
public class RevisionFinder implements core.model.service.track.TrackFinder {
    private final app.document.model.core.DocumentCore doc;

    public RevisionFinder(app.document.model.core.DocumentCore doc) {
        this.doc = doc;
    }

    public RevisionFinder getNavigator() { return this; }
    public RevisionFinder finder() { return this; }

    /** {start, end} of the first revision after from; null when none. */
    public long[] findNext(app.editor.toolbar.DocSession session, long from, long start, long end, boolean wrap) {
        engine.wp.revision.Revisions r = engine.wp.revision.Revisions.of(doc);
        for (int id : r.live()) {
            if (r.start(id) > from || r.start(id) == from && r.start(id) >= end) {
                return new long[] {r.start(id), r.end(id)};
            }
        }
        return null;
    }

    public long[] findNextTrack(app.editor.toolbar.DocSession session, long from, long start, long end, boolean wrap) {
        return findNext(session, from, start, end, wrap);
    }

    /** The last revision before from; null when none. */
    public long[] findPrevTrack(app.editor.toolbar.DocSession session, long from, long start, long end, boolean wrap) {
        engine.wp.revision.Revisions r = engine.wp.revision.Revisions.of(doc);
        long[] found = null;
        for (int id : r.live()) {
            if (r.start(id) < from) {
                found = new long[] {r.start(id), r.end(id)};
            }
        }
        return found;
    }
}
