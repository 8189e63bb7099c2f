package app.doc.model.view;

import java.util.ArrayList;
import java.util.List;

/**
 * 缩进工具所见版面中的一个框：位置和大小为 96 dpi 的像素（相对上级），有上级、子框和在文档中的范围。
 */
public class LayoutNode {
    private LayoutNode parent;

    private final List<LayoutNode> children = new ArrayList<LayoutNode>();

    protected float x, y, width, height;

    protected long start, end;

    private final int type;

    public LayoutNode(int type, float x, float y, float width, float height, long start, long end) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.start = start;
        this.end = end;
    }

    /** 把 child 作为最后一个子框。 */
    public void add(LayoutNode child) {
        child.parent = this;
        children.add(child);
    }

    public LayoutNode getParent() {
        return parent;
    }

    public LayoutNode getFirstChild() {
        return children.isEmpty() ? null : children.get(0);
    }

    public List<LayoutNode> getChildren() {
        return children;
    }

    public LayoutNode getNext() {
        int i = parent == null ? -1 : parent.children.indexOf(this);
        return i >= 0 && i + 1 < parent.children.size() ? parent.children.get(i + 1) : null;
    }

    public LayoutNode getPrevious() {
        int i = parent == null ? -1 : parent.children.indexOf(this);
        return i > 0 ? parent.children.get(i - 1) : null;
    }

    public float getX() { return x; }
    public float getY() { return y; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }

    /** 框的种类：10 页面，0 栏和段落，1 行。 */
    public int getType() {
        return type;
    }

    /** offset 是否在框的范围中；atEnd 时范围的终点也算。 */
    public boolean contains(long offset, boolean atEnd) {
        return offset >= start && (offset < end || atEnd && offset == end);
    }
}
