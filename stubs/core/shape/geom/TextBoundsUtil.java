package core.shape.geom;

import emo.interfaces.graphics.ISolidObject;

import java.awt.geom.Rectangle2D;

/**
 * Stand-in for the engine's text area of a shape with its own text area: the shape's text box
 * (IBaseShape.getTextSize) scaled by sx, sy.
 */
public final class TextBoundsUtil {
    private TextBoundsUtil() {
    }

    public static Rectangle2D getTextBounds(ISolidObject object, float sx, float sy, Object view) {
        Rectangle2D r = object.getShapeByPointer().getTextSize();
        return new Rectangle2D.Float((float) r.getX() * sx, (float) r.getY() * sy, (float) r.getWidth() * sx, (float) r.getHeight() * sy);
    }
}
