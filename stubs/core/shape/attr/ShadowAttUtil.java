package core.shape.attr;

import app.shape.style.StyleUtil;
import emo.doors.ResourceLib;

/**
 * Stand-in for the engine's reader of a shape's shadow in the shared attribute library
 * (emo.doors.ResourceLib, attribute triples by row and library): type (0 outer, 1 inner,
 * 2 perspective), opacity 0..255, angle (degrees), distance (points) and perspective scale (percent).
 */
public final class ShadowAttUtil {
    public static final int TYPE = 1, OPACITY = 2, ANGLE = 3, DISTANCE = 4, SCALE = 5;

    private ShadowAttUtil() {
    }

    private static int get(ResourceLib lib, int row, int shadowLib, int key, int dflt) {
        return StyleUtil.getAttr(lib.getAttrs(row, shadowLib), key, dflt);
    }

    public static int getShadowType(ResourceLib lib, int row, int shadowLib) { return get(lib, row, shadowLib, TYPE, 0); }
    public static int getOpacity(ResourceLib lib, int row, int shadowLib) { return get(lib, row, shadowLib, OPACITY, 128); }
    public static int getAngle(ResourceLib lib, int row, int shadowLib) { return get(lib, row, shadowLib, ANGLE, 45); }
    public static float getDistance(ResourceLib lib, int row, int shadowLib) { return get(lib, row, shadowLib, DISTANCE, 3); }
    public static int getScale(ResourceLib lib, int row, int shadowLib) { return get(lib, row, shadowLib, SCALE, 100); }
}
