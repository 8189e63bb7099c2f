package app.ribbon.layout;

/**
 * Stand-in for the engine's result of laying a document out: whether the pages are laid out (the
 * stand-in's layout, engine.wp.layout.PageRoot).
 */
public class LayoutResult {
    private final engine.wp.layout.PageRoot root;

    public LayoutResult(engine.wp.layout.PageRoot root) {
        this.root = root;
    }

    /** 1 layout done, 0 pending. */
    public int getLayoutFlag() {
        return root.isLayoutDone() ? 1 : 0;
    }
}
