/*
 * Builds a tree of layout boxes: add links a child to its parent and appends it, and getNext and
 * getPrevious find siblings by looking the node up in its parent's child list. Each box keeps its
 * coordinates, its size, a type code and a half-open document range that contains tests.
 */
package app.doc.model.view;

import java.util.ArrayList;
import java.util.List;

/**
 * A box in the layout seen by the indent tool: position and size in 96 dpi pixels (relative to the parent), with parent, children and a range in the document.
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

    /** Adds child as the last child box. */
    public void add(LayoutNode child) {
        // Sets the back link that getParent, getNext and getPrevious rely on.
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
        // indexOf scans the parent's list with equals, so each sibling lookup takes time linear in
        // the number of siblings; a root or the last child gives null.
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

    /** Kind of box: 10 page, 0 column and paragraph, 1 line. */
    public int getType() {
        return type;
    }

    /** Whether offset is within the box's range; with atEnd the range end counts too. */
    public boolean contains(long offset, boolean atEnd) {
        // The range is half-open: for start 5 and end 9, offset 5 always counts while offset 9
        // counts only with atEnd true.
        return offset >= start && (offset < end || atEnd && offset == end);
    }
}
