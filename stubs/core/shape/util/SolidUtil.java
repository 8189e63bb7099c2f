package core.shape.util;

import emo.interfaces.graphics.ISolidObject;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/**
 * Stand-in for the engine's shape geometry helpers of the shape exporter: a point turned about a
 * centre, and a table shape fitted to its content.
 */
public final class SolidUtil {
    private SolidUtil() {
    }

    /** Rotates point (x, y) about (cx, cy) by angle degrees. */
    public static Point2D rotatePoint(float cx, float cy, float x, float y, float angle) {
        return AffineTransform.getRotateInstance(Math.toRadians(angle), cx, cy).transform(new Point2D.Float(x, y), null);
    }

    /** Table shapes are sized by their content. */
    public static void resetFreeTableSize(ISolidObject object, Object view, int flag) {
        object.resetContentSize();
    }
}
