package engine.doc.text.layout;

/**
 * Stand-in for the engine's layout of the active view. The server's views have no window, so it is not
 * a PageLayout (no view size to set) and holds nothing.
 */
public class ViewLayout {
    public ViewLayout(app.document.model.core.DocumentCore doc) {
    }

    public ViewLayout getLayout() {
        return this;
    }
}
