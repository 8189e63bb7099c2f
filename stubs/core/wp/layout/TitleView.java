package core.wp.layout;

/**
 * Stand-in for the engine's header or footer view of a page: the paragraphs of the header or footer
 * story.
 */
public class TitleView extends engine.kit.ui.EditorDialog {
    final java.util.List<Object> floating = new java.util.ArrayList<Object>();

    public java.util.List getFloatingObjects() { return floating; }

    /** 是否需要重新显示：版面每次从文档建立，总是新的。 */
    public boolean isInvalidated() { return false; }

    /** 所在的页面。 */
    public engine.kit.ui.EditorDialog getOwnerPage() { return getParent(); }
}
