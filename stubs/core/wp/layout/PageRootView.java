package core.wp.layout;

/**
 * Stand-in for the engine's page root view of a document (the concrete root of the page layout).
 */
public class PageRootView extends engine.wp.layout.PageRoot implements app.ribbon.layout.FlowView {
    public PageRootView(app.document.model.core.DocumentCore doc) {
        super(doc);
    }

    /** Layout state: 1 done, 0 needs relayout. */
    public int getLayoutFlag() {
        return isLayoutDone() ? 1 : 0;
    }
}
