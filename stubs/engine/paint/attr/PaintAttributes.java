package engine.paint.attr;

import app.shape.style.StyleUtil;
import emo.doors.ResourceLib;

/**
 * Stand-in for the engine's reader of a shape's line attributes in the shared attribute library
 * (emo.doors.ResourceLib, attribute triples by row and library): the line width (key WIDTH, in
 * hundredths of a point, 0.75 pt when not set) and any other attribute of a library's first row.
 */
public final class PaintAttributes {
    /** Attribute key of line width. */
    public static final int WIDTH = 268435457;

    private PaintAttributes() {
    }

    /** Line width (points). */
    public static float getLineWidth(ResourceLib lib, int row, int lineLib) {
        return StyleUtil.getAttr(lib.getAttrs(row, lineLib), WIDTH, 75) / 100f;
    }

    /** Attribute key of line library lineLib; 0 when unset. */
    public static int getAttribute(ResourceLib lib, int key, int lineLib) {
        return StyleUtil.getAttr(lib.getAttrs(0, lineLib), key, 0);
    }
}
