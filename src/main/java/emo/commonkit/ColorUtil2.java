/*
 * Reads and writes color attributes in two stores: an AttributePool row, where a kind's flag,
 * type, color and scheme index sit under keys kind+1 to kind+4, and a ResourceLib, where a solid
 * fill is a numbered array {1, red, green, blue} beside the auto entry {0}. fillId, setColor and
 * fillColor share that encoding, so a number written by one is read back by the other. resolveId
 * and resolveColor fall back to white or the stored color when no fill or scheme entry fits. The
 * shape getters read single keys from a row's attribute array, each with its own default.
 */
package emo.commonkit;

import emo.doors.AttributePool;

import java.awt.Color;

/**
 * Color attributes in the attribute library (fill, line...): shown or not, type, color and scheme index, stored by kind in an attribute row.
 */
public final class ColorUtil2 {
    /**
     * Two kinds less than 5 apart would share keys, since kind k uses keys k+1 to k+4.
     */
    private static final int FLAG = 1, TYPE = 2, COLOR = 3, SCHEME = 4;

    private ColorUtil2() {
    }

    /**
     * Writes the color attribute of kind kind into attribute row id (new row when below 0); returns the row.
     */
    public static int createAttribute(AttributePool pool, int kind, int id, boolean flag, int type, Color color, int scheme) {
        // The flag goes first because its put yields the row the later puts must address; that row
        // is new when id is below 0.
        int row = setFlag(pool, kind, id, flag);
        pool.put(kind, row, kind + TYPE, type);
        pool.put(kind, row, kind + SCHEME, scheme);
        // A null color leaves the row's color key as it was.
        return color == null ? row : setColor(pool, kind, row, color);
    }

    public static int setFlag(AttributePool pool, int kind, int id, boolean flag) {
        return pool.put(kind, id, kind + FLAG, flag);
    }

    public static int setColor(AttributePool pool, int kind, int id, Color color) {
        return pool.put(kind, id, kind + COLOR, color);
    }

    /**
     * Returns the number of solid fill color of kind type in library lib (added if missing): numbers from 1, row 0 is kept for "auto".
     */
    public static int fillId(emo.doors.ResourceLib lib, int type, java.awt.Color color) {
        // The auto entry is registered on every call, so it exists before any solid fill gets a
        // number.
        lib.register(new short[] {0}, type);
        // Color(255, 128, 0) is stored as {1, 255, 128, 0}; alpha is not kept, so fillColor
        // returns the color opaque.
        return lib.register(new short[] {1, (short) color.getRed(), (short) color.getGreen(), (short) color.getBlue()}, type);
    }

    /** Returns the color of fill id of kind type in library lib; null when not a solid fill. */
    public static java.awt.Color fillColor(emo.doors.ResourceLib lib, int type, int id) {
        short[] a = id > 0 ? lib.getAttrs(id, type) : new short[0];
        // Ids of 0 or below never reach the library. The auto entry {0}, or any array that is not
        // four long with tag 1, also gives null.
        return a.length == 4 && a[0] == 1 ? new java.awt.Color(a[1], a[2], a[3]) : null;
    }

    /**
     * Returns a usable fill number: id if it is a fill of kind type in library lib; else id when exact is true, or the default white fill when false.
     */
    public static int resolveId(emo.doors.ResourceLib lib, int type, int id, boolean exact) {
        // Example: a solid fill id is returned as is. Id 0 with exact false yields the number of
        // {1, 255, 255, 255}, which is registered when absent.
        return fillColor(lib, type, id) != null || exact ? id : fillId(lib, type, java.awt.Color.WHITE);
    }

    /** Kind of the numbered colours (fills and lines of shapes, cell fills). */
    public static final int COLORS = 268435479;

    /**
     * Colour number id, as fillColor of kind COLORS: text and cell callers pass that kind as row, shape callers their attribute row, and
     * either way id (the shape's attribute lib) is the colour's number.
     */
    public static java.awt.Color getColor(emo.doors.ResourceLib lib, int row, int id) {
        return fillColor(lib, COLORS, id);
    }

    // ---- Shape fill and line attributes (row row of shared library lib, attributes of attLib; see app.shape.style.StyleUtil)

    /** Attribute keys: fill kind (-1 auto, 0 gradient, 1 picture, 2 solid, 3 texture), gradient kind, scheme index, auto fill, transparency (%), tiled, outlined. */
    public static final int FILL_TYPE = 31, GRADIENT_TYPE = 32, SCHEME_INDEX = 33, AUTO_FILL = 34, TRANSPARENCY = 35, TILED = 36, OUTLINE = 37;

    private static int attr(emo.doors.ResourceLib lib, int row, int attLib, int key, int dflt) {
        return app.shape.style.StyleUtil.getAttr(lib.getAttrs(row, attLib), key, dflt);
    }

    /**
     * Unset keys read as -1 for fill type, gradient type and scheme index, 1 (on) for auto fill
     * and outline, and 0 for transparency and tiling.
     */
    public static int getFillType(emo.doors.ResourceLib lib, int row, int attLib) { return attr(lib, row, attLib, FILL_TYPE, -1); }
    public static int getGradientType(emo.doors.ResourceLib lib, int row, int attLib) { return attr(lib, row, attLib, GRADIENT_TYPE, -1); }
    public static int getSchemeIndex(emo.doors.ResourceLib lib, int row, int attLib) { return attr(lib, row, attLib, SCHEME_INDEX, -1); }
    public static boolean isAutoFill(emo.doors.ResourceLib lib, int row, int attLib) { return attr(lib, row, attLib, AUTO_FILL, 1) != 0; }
    public static int getTransparency(emo.doors.ResourceLib lib, int row, int attLib) { return attr(lib, row, attLib, TRANSPARENCY, 0); }
    public static boolean isTiled(emo.doors.ResourceLib lib, int row, int attLib) { return attr(lib, row, attLib, TILED, 0) != 0; }
    public static boolean hasOutline(emo.doors.ResourceLib lib, int row, int attLib) { return attr(lib, row, attLib, OUTLINE, 1) != 0; }

    /** Picture file of a picture or texture fill: the library stores only numeric attributes, no file path (null). */
    public static String getImagePath(emo.doors.ResourceLib lib, int row, int attLib) { return null; }

    /** Fill color: from the color scheme when there is a scheme index (0-11) and a scheme is given, else the attribute's color. */
    public static Color resolveColor(emo.doors.ResourceLib lib, int row, int attLib, app.editor.style.ColorScheme scheme, int kind, int part) {
        int index = getSchemeIndex(lib, row, attLib);
        // Index 3 with a scheme gives scheme.getColor(3). An index of -1 or 12, or a null scheme,
        // falls back to the COLORS fill numbered attLib.
        return scheme != null && index >= 0 && index < 12 ? scheme.getColor(index) : getColor(lib, row, attLib);
    }

    /**
     * Writes solid fill color of kind kind into row id of library lib: rewrites the row in place and returns id when not locked, otherwise (locked or no such row) as
     * fillId; row 0 (auto) when color is null. Read as fillColor.
     */
    public static int setColor(emo.doors.ResourceLib lib, int kind, int id, Color color) {
        if (color == null) {
            return 0;
        }
        // Rewriting in place keeps id, so every other holder of that number sees the new color
        // too.
        if (id > 0 && !lib.isLibLocked(kind, id)) {
            lib.setAttrs(id, kind, new short[] {1, (short) color.getRed(), (short) color.getGreen(), (short) color.getBlue()});
            return id;
        }
        return fillId(lib, kind, color);
    }

    /** The fill paint: attrs when it is a color (RGB), else fill; type and the other parameters set gradients and textures, unused for solid fills. */
    public static java.awt.Paint createPaint(Object attrs, int type, java.awt.Color fill, Object texture, boolean gradient,
        Object shape, int angle, boolean rotate, int focus, boolean tile) {
        // Color(int) ignores the alpha bits, so attrs 0xFF0000 gives opaque red; null or
        // non-Integer attrs return fill.
        return attrs instanceof Integer ? new java.awt.Color((Integer) attrs) : fill;
    }
}
