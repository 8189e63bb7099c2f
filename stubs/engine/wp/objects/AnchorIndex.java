package engine.wp.objects;

/**
 * Stand-in for the engine's anchor index of a document's objects: invalidating an object's entry
 * relays the page layout.
 */
public class AnchorIndex {
    private final app.document.model.core.DocumentCore doc;

    public AnchorIndex(app.document.model.core.DocumentCore doc) {
        this.doc = doc;
    }

    public void invalidate(long positionId) {
        engine.wp.layout.PageRoot.of(doc).invalidate();
    }
}
