package core.wp.layout;

/**
 * Stand-in for the engine's header or footer view of a page: the paragraphs of the header or footer
 * story.
 */
public class TitleView extends engine.kit.ui.EditorDialog {
    final java.util.List<Object> floating = new java.util.ArrayList<Object>();

    public java.util.List getFloatingObjects() { return floating; }

    /** Whether it needs showing again: the layout is built from the document each time, so always new. */
    public boolean isInvalidated() { return false; }

    /** The header or footer text shown (from its first paragraph), as the page root shows the body's. */
    public void setElement(app.document.model.core.PageInfo e) { element = e; }

    /** The page it is on. */
    public engine.kit.ui.EditorDialog getOwnerPage() { return getParent(); }
}
