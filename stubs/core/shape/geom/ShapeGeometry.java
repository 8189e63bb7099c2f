package core.shape.geom;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Stand-in for the engine's shape geometry: the outline of a shape from its type and box (1
 * rectangle, 3 ellipse, 20 line, others a rectangle), the transform to its box, arrows of lines.
 */
public class ShapeGeometry implements emo.interfaces.graphics.IBaseShape {
    protected final emo.interfaces.graphics.ISolidObject solid;

    /** Transform from shape coordinates to page coordinates (a move to the shape's position). */
    public AffineTransform transform;

    public ShapeGeometry(emo.interfaces.graphics.ISolidObject solid) {
        this.solid = solid;
        transform = AffineTransform.getTranslateInstance(solid.getX(), solid.getY());
    }

    public int getType() { return solid.getShapeType(); }

    public void setPathElement(int index, String path) { }

    @Override
    public Shape getShape() {
        float w = solid.getWidth(), h = solid.getHeight();
        switch (solid.getShapeType()) {
            case 3:
                return new Ellipse2D.Float(0, 0, w, h);
            case 20:
                return new Line2D.Float(0, 0, w, h);
            default:
                return new Rectangle2D.Float(0, 0, w, h);
        }
    }

    public Shape getFillShape() { return getShape(); }

    @Override
    public Shape getArrowShape() { return null; }

    @Override
    public Rectangle2D getTextSize() { return new Rectangle2D.Float(0, 0, solid.getWidth(), solid.getHeight()); }

    public float getCenterX() { return solid.getX() + solid.getWidth() / 2; }
    public float getCenterY() { return solid.getY() + solid.getHeight() / 2; }

    /** Arrowheads: 0 none. */
    public int getBeginArrowStyle() { return 0; }
    public int getEndArrowStyle() { return 0; }
    public int getBeginArrowSize() { return 0; }
    public int getEndArrowSize() { return 0; }

    /** Adjust handles: this shape has none. */
    public Point2D[] getMorphPoint() { return new Point2D[0]; }

    /** Paths of the shape: one, its outline. */
    public ShapePath[] getPaths() { return new ShapePath[] {new ShapePath(getShape(), true, true)}; }
}
