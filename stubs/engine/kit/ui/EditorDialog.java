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

    /** 节点所示的文档元素（段落、文字段），没有时为 null。 */
    protected PageInfo element;

    protected boolean hidden;

    // ---- 树

    public EditorDialog getParent() {
        return parent;
    }

    /** 把 child 作为最后一个子节点。 */
    public void append(EditorDialog child) {
        child.parent = this;
        child.document = child.document == null ? document : child.document;
        children.add(child);
    }

    /**
     * 把本节点挂在 container 之下（重排前为段落建立与旧版面同类的临时上级时使用）：container 成为本节点的
     * 上级。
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

    /** 含有 offset 的子节点，没有时为最后一个。 */
    public EditorDialog childAt(long offset) {
        for (EditorDialog c : children) {
            if (offset >= c.start && offset < c.end) {
                return c;
            }
        }
        return children.isEmpty() ? null : children.get(children.size() - 1);
    }

    // ---- 位置、大小（点）

    public float getX() { return x; }
    public float getY() { return y; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public void setX(float v) { x = v; }
    public void setY(float v) { y = v; }
    public void setWidth(float v) { width = v; }
    public void setHeight(float v) { height = v; }

    /** 在页面上的位置（各上级的位置之和）。 */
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

    // ---- 文档中的范围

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

    /** 在上级中的偏移（起点减上级的起点）。 */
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

    /** 设上级（不加入它的子节点，如页面的页眉页脚区）。 */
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

    /** 内容：所示的文档元素。 */
    public PageInfo getContent() {
        return getPageInfo();
    }

    /** 节点的种类：0 一般，3 双行合一等特殊文字的范围，4 域的范围。 */
    public int getType() {
        return 0;
    }

    /** 边框：段落或文字的方框（引擎属性 BORDER 为线型），没有时为 null。 */
    public Object getBorder() {
        PageInfo e = getElement();
        int type = e == null ? 0 : app.shape.style.StyleUtil.getAttr(e.getAttrData(), core.model.document.text.Keys.BORDER, 0);
        if (type == 0) {
            return null;
        }
        emo.commonkit.border.BorderSide side = new emo.commonkit.border.BorderSide(0, type, 0.5f, 0);
        return new emo.commonkit.border.BoxBorderSet(side, side, side, side);
    }

    /** 底纹：段落或文字的底纹颜色（引擎属性 SHADING），没有时为 null。 */
    public java.awt.Paint getShading() {
        PageInfo e = getElement();
        if (e == null || !app.shape.style.StyleUtil.hasAttr(e.getAttrData(), core.model.document.text.Keys.SHADING)) {
            return null;
        }
        return new java.awt.Color(app.shape.style.StyleUtil.getAttr(e.getAttrData(), core.model.document.text.Keys.SHADING, 0) & 0xFFFFFF);
    }

    // ---- 出错的报告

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
