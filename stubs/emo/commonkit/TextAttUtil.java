/*
 * Each getter reads one key from the attributes of a row and text library through StyleUtil and
 * falls back to a fixed default. setAlign writes HALIGN back and returns that library.
 */
package emo.commonkit;

import app.shape.style.StyleUtil;
import emo.doors.ResourceLib;

/**
 * Stand-in for the engine's reader of the text area of a shape in the shared attribute library
 * (emo.doors.ResourceLib, attribute triples by row and library): margins (points), direction,
 * rotation, horizontal and vertical alignment, wrapping, fitting and anchoring.
 */
public final class TextAttUtil {
    public static final int LEFT = 21, RIGHT = 22, TOP = 23, BOTTOM = 24, DIRECTION = 25, DEGREE = 26, HALIGN = 27,
        VALIGN = 28, WRAP = 29, FIT = 30, SCALE = 31, FOLLOW = 32, ANCHOR = 33;

    private TextAttUtil() {
    }

    private static int get(ResourceLib lib, int row, int textLib, int key, int dflt) {
        return StyleUtil.getAttr(lib.getAttrs(row, textLib), key, dflt);
    }

    /** Margins (points, stored in hundredths of a point): 7.2 left and right, 3.6 top and bottom. */
    public static float getLeftMargin(ResourceLib lib, int row, int textLib) { return get(lib, row, textLib, LEFT, 720) / 100f; }
    public static float getRightMargin(ResourceLib lib, int row, int textLib) { return get(lib, row, textLib, RIGHT, 720) / 100f; }
    public static float getTopMargin(ResourceLib lib, int row, int textLib) { return get(lib, row, textLib, TOP, 360) / 100f; }
    public static float getBottomMargin(ResourceLib lib, int row, int textLib) { return get(lib, row, textLib, BOTTOM, 360) / 100f; }
    public static int getDirection(ResourceLib lib, int row, int textLib) { return get(lib, row, textLib, DIRECTION, 0); }
    public static int getTextDegree(ResourceLib lib, int row, int textLib) { return get(lib, row, textLib, DEGREE, 0); }
    public static int getHorizontalAlign(ResourceLib lib, int row, int textLib) { return get(lib, row, textLib, HALIGN, 0); }
    public static int getVerticalAlign(ResourceLib lib, int row, int textLib) { return get(lib, row, textLib, VALIGN, 0); }
    public static boolean isWrapText(ResourceLib lib, int row, int textLib) { return get(lib, row, textLib, WRAP, 1) != 0; }
    public static boolean isFitText(ResourceLib lib, int row, int textLib) { return get(lib, row, textLib, FIT, 0) != 0; }
    public static boolean isAutoScale(ResourceLib lib, int row, int textLib) { return get(lib, row, textLib, SCALE, 0) != 0; }
    public static boolean isFollowRotate(ResourceLib lib, int row, int textLib) { return get(lib, row, textLib, FOLLOW, 1) != 0; }
    public static int getAnchor(ResourceLib lib, int row, int textLib) { return get(lib, row, textLib, ANCHOR, 0); }

    /** Sets horizontal text alignment to align; returns the library holding the text attributes. */
    public static int setAlign(ResourceLib lib, int row, int textLib, int align) {
        lib.setAttrs(row, textLib, StyleUtil.setAttr(lib.getAttrs(row, textLib), HALIGN, align));
        return textLib;
    }
}
