/*
 * Interface for a shape's type and path segments, with default methods that return no outline,
 * arrow or text area for shapes that do not have them.
 */
package emo.interfaces.graphics;

/**
 * Geometry of a shape: shape type and path segments.
 */
public interface IBaseShape {
    int getType();

    /** Replaces path segment index with path (formula form). */
    void setPathElement(int index, String path);

    /** Outline of the shape, of its arrow (null without arrow) and text area (none by default). */
    default java.awt.Shape getShape() { return null; }

    default java.awt.Shape getArrowShape() { return null; }

    /**
     * Derived from getArrowShape, so overriding that method is enough to enable it.
     */
    default boolean hasArrow() { return getArrowShape() != null; }

    default java.awt.geom.Rectangle2D getTextSize() { return null; }

    /** Moves morph point flag of the shape to point (default shapes have none). */
    default void setMorphPoint(java.awt.geom.Point2D.Float point, int flag) { }
}
