/*
 * Keeps a container's shapes and page numbers in replaceable vectors, plus layout, merge and style
 * values, through plain getters and setters.
 */
package app.word.layout.model;

import app.word.layout.model.shape.Shape;
import emo.doors.attr.AttrSet;

import java.util.Vector;

/**
 * Stand-in for the word layout engine's shape container: its shapes in order, their layout and merge
 * information, page numbers and style.
 */
public class ShapeContainer {
    private Vector shapes = new Vector();

    private Vector pageNumbers = new Vector();

    private LayoutInfo layoutInfo;

    private g.border.style.MergeInfo mergeInfo;

    private AttrSet style;

    public Vector getShapes() { return shapes; }
    public void setShapes(Vector shapes) { this.shapes = shapes; }
    public Shape getShape(int i) { return (Shape) shapes.get(i); }
    public void add(Shape s) { shapes.add(s); }
    public void insert(Shape s, Integer at) { shapes.add(at, s); }
    public Vector getPageNumbers() { return pageNumbers; }
    public void setPageNumbers(Vector v) { pageNumbers = v; }
    public LayoutInfo getLayoutInfo() { return layoutInfo; }
    public void setLayoutInfo(LayoutInfo info) { layoutInfo = info; }
    public g.border.style.MergeInfo getMergeInfo() { return mergeInfo; }
    public void setMergeInfo(g.border.style.MergeInfo info) { mergeInfo = info; }
    public AttrSet getStyle() { return style; }
    public void setStyle(AttrSet style) { this.style = style; }
}
