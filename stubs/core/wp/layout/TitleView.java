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

    /** The page it is on. */
    public engine.kit.ui.EditorDialog getOwnerPage() { return getParent(); }
}
