package core.shape.attr;

import app.shape.style.StyleUtil;
import emo.doors.ResourceLib;

/**
 * Stand-in for the engine's reader of a shape's outline in the shared attribute library
 * (emo.doors.ResourceLib, attribute triples by row and library): cap and join (java.awt.BasicStroke
 * codes), width (points) and dash type (an index of core.graphics.line.LineDashes, -1 solid).
 */
public final class LineAttUtil {
    public static final int CAP = 11, WIDTH = 12, DASH = 13, JOIN = 14;

    private LineAttUtil() {
    }

    private static int get(ResourceLib lib, int row, int lineLib, int key, int dflt) {
        return StyleUtil.getAttr(lib.getAttrs(row, lineLib), key, dflt);
    }

    public static int getLineCap(ResourceLib lib, int row, int lineLib) { return get(lib, row, lineLib, CAP, 0); }
    public static float getLineWidth(ResourceLib lib, int row, int lineLib) { return get(lib, row, lineLib, WIDTH, 75) / 100f; }
    public static int getDashType(ResourceLib lib, int row, int lineLib) { return get(lib, row, lineLib, DASH, -1); }
    public static int getLineJoin(ResourceLib lib, int row, int lineLib) { return get(lib, row, lineLib, JOIN, 0); }
}
