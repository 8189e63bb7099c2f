package engine.layout.view;

/**
 * Stand-in for the engine's layouter of a page root: a full pass, reported to the root's listeners.
 */
public class Layouter {
    private final engine.wp.layout.PageRoot root;

    public Layouter(engine.wp.layout.PageRoot root) {
        this.root = root;
    }

    /** Lays out the whole document again (after start from). */
    public void layoutAll(int x, int y, int w, int h, int paraIndex, int from, engine.wp.layout.PageRoot r) {
        (r != null ? r : root).layout(0, 0, Float.MAX_VALUE, Float.MAX_VALUE, from, -1);
    }
}
