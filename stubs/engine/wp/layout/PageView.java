package engine.wp.layout;

/**
 * Stand-in for the engine's page view: a page of the page layout (size and margins in points from
 * the section, a header and a footer area, one column of paragraphs, and the anchored objects of
 * its text as floating objects).
 */
public class PageView extends engine.kit.ui.EditorDialog implements engine.layout.view.PageRef, core.wp.layout.PageFrame, PageItem {
    public int index;

    public float top, bottom, left, right;

    public core.wp.layout.TitleView header, footer;

    public final java.util.List<Object> floating = new java.util.ArrayList<Object>();

    public int getPageIndex() { return index; }
    public float getTopMargin() { return top; }
    public float getBottomMargin() { return bottom; }
    public float getLeftMargin() { return left; }
    public float getRightMargin() { return right; }
    public core.wp.layout.TitleView getHeader() { return header; }
    public core.wp.layout.TitleView getFooter() { return footer; }

    /** Text direction: 0 horizontal. */
    public int getDirection() { return 0; }
    public int getTitleDirection() { return 0; }

    /** Whether the page hides white space (page view "隐藏空白"; this layout does not hide). */
    public boolean isHideBlank() { return false; }
    public float getHideBlankHeight() { return 0; }

    public java.util.List getFloatingObjects() { return floating; }

    /** Root of floating objects on the page: the page itself. */
    public PageView getObjectRoot() { return this; }
}
