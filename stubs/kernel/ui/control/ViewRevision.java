package kernel.ui.control;

import java.util.List;

/**
 * Stand-in for the engine's view of a revision: one revision of a document's revision store, with
 * the ones before and after it by position.
 */
public class ViewRevision implements core.wp.control.RevisionInfo {
    private final engine.wp.revision.Revisions store;

    private final List<Integer> ids;

    private final int index;

    public ViewRevision(engine.wp.revision.Revisions store, List<Integer> ids, int index) {
        this.store = store;
        this.ids = ids;
        this.index = index;
    }

    private int id() {
        return ids.get(index);
    }

    public String author() { return engine.wp.revision.Revisions.author(id()); }
    public long date() { return engine.wp.revision.Revisions.date(id()); }
    public int type() { return engine.wp.revision.Revisions.type(id()); }
    public core.wp.control.TextSpanRange range() { return new core.wp.control.TextSpanRange(store.start(id()), store.end(id())); }
    public String text() { return store.text(id()); }
    public core.wp.control.RevisionInfo next() { return index + 1 < ids.size() ? new ViewRevision(store, ids, index + 1) : null; }
    public core.wp.control.RevisionInfo prev() { return index > 0 ? new ViewRevision(store, ids, index - 1) : null; }
}
