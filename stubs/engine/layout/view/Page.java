package engine.layout.view;

/**
 * Stand-in for the engine's page of the page layout (the concrete page of
 * engine.wp.layout.PageRoot).
 */
public class Page extends engine.wp.layout.PageView {
    /** 页在版面中的上边（y）。 */
    public float getTop() {
        return getY();
    }

    /** 页上的浮动对象：页本身（getFloatingObjects）。 */
    public Page getObjects() {
        return this;
    }
}
