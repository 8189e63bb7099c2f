package core.shape.geom;

/**
 * Stand-in for the engine's path of a shape: the outline, whether it is filled and stroked.
 */
public class ShapePath {
    private final java.awt.Shape shape;

    private final boolean fill, stroke;

    public ShapePath(java.awt.Shape shape, boolean fill, boolean stroke) {
        this.shape = shape;
        this.fill = fill;
        this.stroke = stroke;
    }

    public java.awt.Shape getShape() { return shape; }
    public boolean hasFill() { return fill; }
    public boolean hasStroke() { return stroke; }

    /** Path color (the fill color does not vary by path). */
    public java.awt.Color adjustColor(java.awt.Color c) { return c; }
}
