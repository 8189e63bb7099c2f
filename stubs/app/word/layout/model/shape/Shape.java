package app.word.layout.model.shape;

import app.word.layout.model.ShapeContainer;

/**
 * Stand-in for the word layout engine's shape: its attributes, number, the group it belongs to (null
 * when not grouped) and whether it is a placeholder.
 */
public class Shape {
    private ShapeAttrs attrs;

    private final int index;

    private final ShapeContainer group;

    private final boolean placeholder;

    public Shape(int index, ShapeAttrs attrs, ShapeContainer group, boolean placeholder) {
        this.index = index;
        this.attrs = attrs;
        this.group = group;
        this.placeholder = placeholder;
    }

    public ShapeAttrs getAttrs() { return attrs; }
    public void setAttrs(ShapeAttrs attrs) { this.attrs = attrs; }
    public int getIndex() { return index; }
    public ShapeContainer getGroup() { return group; }
    public boolean isGrouped() { return group != null; }
    public boolean isPlaceholder() { return placeholder; }

    /** Links to the shape with number index (kept in the attributes). */
    public void setLinkIndex(int index) {
        if (attrs != null) {
            attrs.linkIndex = index;
        }
    }
}
