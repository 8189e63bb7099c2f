package engine.text.layout;

/**
 * Stand-in for the engine's layout state of a table: making it invalid relays the page layout.
 */
public class LayoutState {
    private final app.document.model.core.DocumentCore doc;

    public LayoutState(app.document.model.core.DocumentCore doc) {
        this.doc = doc;
    }

    public void setValid(boolean valid) {
        if (!valid) {
            engine.wp.layout.PageRoot.of(doc).invalidate();
        }
    }
}
