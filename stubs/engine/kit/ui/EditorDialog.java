package engine.kit.ui;

import app.document.model.core.DocumentCore;
import app.document.model.core.PageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the engine's layout view node, the base of every view of the page layout stand-in
 * (engine.wp.layout.PageRoot builds the tree: pages, header and footer areas, columns, paragraphs,
 * lines and leaves). A node has a parent, children, a box in points relative to its parent, and a
 * range of the document (tagged offsets). The static methods report exceptions of the layout code.
 */
public abstract class EditorDialog implements engine.text.doc.view.Node, core.text.model.view.LayoutView, core.text.model.view.ViewItem {
    protected EditorDialog parent;

    protected final List<EditorDialog> children = new ArrayList<EditorDialog>();

    protected float x, y, width, height;

    protected long start, end;

    protected DocumentCore document;

    /** Document element the node shows (paragraph, text run); null when none. */
    protected PageInfo element;

    protected boolean hidden;

    // ---- Tree

    public EditorDialog getParent() {
        return parent;
    }

    /** Adds child as the last child node. */
    public void append(EditorDialog child) {
        child.parent = this;
        child.document = child.document == null ? document : child.document;
        children.add(child);
    }

    /**
     * Hangs this node under container (used before relayout to give paragraphs a temporary parent like the old layout's): container becomes this node's
     * parent.
     */
    public void addChild(EditorDialog container) {
        parent = container;
        if (!container.children.contains(this)) {
            container.children.add(this);
        }
    }

    public EditorDialog getFirstChild() {
        return children.isEmpty() ? null : children.get(0);
    }

    public int getChildCount() {
        return children.size();
    }

    public EditorDialog getChild(int i) {
        return children.get(i);
    }

    public List<EditorDialog> getChildren() {
        return children;
    }

    public EditorDialog getNext() {
        if (parent == null) {
            return null;
        }
        int i = parent.children.indexOf(this);
        return i >= 0 && i + 1 < parent.children.size() ? parent.children.get(i + 1) : null;
    }

    public EditorDialog getNextSibling() {
        return getNext();
    }

    public EditorDialog getPrevious() {
        if (parent == null) {
            return null;
        }
        int i = parent.children.indexOf(this);
        return i > 0 ? parent.children.get(i - 1) : null;
    }

    /** The child holding offset; the last one when none. */
    public EditorDialog childAt(long offset) {
        for (EditorDialog c : children) {
            if (offset >= c.start && offset < c.end) {
                return c;
            }
        }
        return children.isEmpty() ? null : children.get(children.size() - 1);
    }

    // ---- Position and size (points)

    public float getX() { return x; }
    public float getY() { return y; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public void setX(float v) { x = v; }
    public void setY(float v) { y = v; }
    public void setWidth(float v) { width = v; }
    public void setHeight(float v) { height = v; }

    /** Position on the page (sum of the parents' positions). */
    public float getViewX() {
        return x + (parent == null ? 0 : parent.getViewX());
    }

    public float getViewY() {
        return y + (parent == null ? 0 : parent.getViewY());
    }

    public void setBounds(float x, float y, float w, float h) {
        this.x = x;
        this.y = y;
        width = w;
        height = h;
    }

    public boolean isHidden() {
        return hidden;
    }

    // ---- Range in the document

    public void setRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long startOffset(DocumentCore doc) { return start; }
    public long endOffset(DocumentCore doc) { return end; }
    public long getStartOffset(DocumentCore doc) { return start; }
    public long getEndOffset(DocumentCore doc) { return end; }
    public long getStart(DocumentCore doc) { return start; }
    public long getEnd(DocumentCore doc) { return end; }
    public long getRangeStart(DocumentCore doc) { return start; }
    public long getRangeEnd(DocumentCore doc) { return end; }

    /** Offset within the parent (start minus the parent's start). */
    public long getOffset() {
        return start - (parent == null ? 0 : parent.start);
    }

    public int getLength() {
        return (int) (end - start);
    }

    public DocumentCore getDocument() {
        return document;
    }

    public void setDocument(DocumentCore doc) {
        document = doc;
    }

    /** Sets the parent (without joining its children, as the page's header and footer areas). */
    public void setParentNode(EditorDialog parent) {
        this.parent = parent;
    }

    public PageInfo getElement() {
        return element;
    }

    public PageInfo getPageInfo() {
        return element != null ? element : parent == null ? null : parent.getPageInfo();
    }

    public PageInfo getInfo() {
        return getPageInfo();
    }

    /** Content: the document element shown. */
    public PageInfo getContent() {
        return getPageInfo();
    }

    /** Node kind: 0 normal, 3 range of special text such as two lines in one, 4 field range. */
    public int getType() {
        return 0;
    }

    /** Border: box of the paragraph or text (engine attribute BORDER is the line style); null when none. */
    public Object getBorder() {
        PageInfo e = getElement();
        int type = e == null ? 0 : app.shape.style.StyleUtil.getAttr(e.getAttrData(), core.model.document.text.Keys.BORDER, 0);
        if (type == 0) {
            return null;
        }
        emo.commonkit.border.BorderSide side = new emo.commonkit.border.BorderSide(0, type, 0.5f, 0);
        return new emo.commonkit.border.BoxBorderSet(side, side, side, side);
    }

    /** Shading: shading color of the paragraph or text (engine attribute SHADING); null when none. */
    public java.awt.Paint getShading() {
        PageInfo e = getElement();
        if (e == null || !app.shape.style.StyleUtil.hasAttr(e.getAttrData(), core.model.document.text.Keys.SHADING)) {
            return null;
        }
        return new java.awt.Color(app.shape.style.StyleUtil.getAttr(e.getAttrData(), core.model.document.text.Keys.SHADING, 0) & 0xFFFFFF);
    }

    // ---- Error reports

    private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger("layout");

    public static void report(Exception e) {
        LOG.log(java.util.logging.Level.WARNING, e.toString(), e);
    }

    public static void handleException(Exception e) {
        report(e);
    }

    public static void showException(Exception e) {
        report(e);
    }

    public static void logError(Exception e) {
        report(e);
    }
}
