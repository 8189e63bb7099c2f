package engine.layout.view;

/**
 * Stand-in for the engine's page of the page layout (the concrete page of
 * engine.wp.layout.PageRoot).
 */
public class Page extends engine.wp.layout.PageView {
    /** Top (y) of the page in the layout. */
    public float getTop() {
        return getY();
    }

    /** Floating objects on the page: the page itself (getFloatingObjects). */
    public Page getObjects() {
        return this;
    }
}
