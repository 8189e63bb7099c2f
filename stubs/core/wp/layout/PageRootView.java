package core.wp.layout;

/**
 * Stand-in for the engine's page root view of a document (the concrete root of the page layout).
 */
public class PageRootView extends engine.wp.layout.PageRoot implements app.ribbon.layout.FlowView {
    public PageRootView(app.document.model.core.DocumentCore doc) {
        super(doc);
    }

    /** 排版的状态：1 已排好，0 待重排。 */
    public int getLayoutFlag() {
        return isLayoutDone() ? 1 : 0;
    }
}
