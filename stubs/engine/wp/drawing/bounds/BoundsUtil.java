package engine.wp.drawing.bounds;

import emo.interfaces.graphics.ISolidObject;

import java.awt.geom.Rectangle2D;

/**
 * Stand-in for the engine's bounds of a drawing object: its box on the page
 * (engine.wp.edit.shape.ProtectionUtil.getBounds).
 */
public final class BoundsUtil {
    private BoundsUtil() {
    }

    public static Rectangle2D.Float getBounds(ISolidObject object, Rectangle2D.Float r) {
        return engine.wp.edit.shape.ProtectionUtil.getBounds(object, r);
    }
}
