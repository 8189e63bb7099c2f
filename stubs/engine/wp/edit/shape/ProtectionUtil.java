package engine.wp.edit.shape;

import emo.interfaces.graphics.ISolidObject;

import java.awt.geom.Rectangle2D;

/**
 * Stand-in for the engine's shape helpers that the web editor's shape moves call: a shape's wrap
 * type and its box on the page.
 */
public final class ProtectionUtil {
    private ProtectionUtil() {
    }

    public static void changeLayoutType(ISolidObject object, byte type) {
        object.setLayoutType(type);
    }

    /** Bounds of the shape (page coordinates), returned in r. */
    public static Rectangle2D.Float getBounds(ISolidObject object, Rectangle2D.Float r) {
        r.setRect(object.getX(), object.getY(), object.getWidth(), object.getHeight());
        return r;
    }
}
