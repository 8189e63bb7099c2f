package emo.commonkit;

import emo.doors.AttributePool;

import java.awt.Color;

/**
 * 属性库中的颜色属性（填充、线条……）：显示与否、类型、颜色和配色方案中的序号，按属性种类 kind 存在属性行中。
 */
public final class ColorUtil2 {
    private static final int FLAG = 1, TYPE = 2, COLOR = 3, SCHEME = 4;

    private ColorUtil2() {
    }

    /**
     * 在属性行 id（小于 0 时新建）中写入种类 kind 的颜色属性，返回行号。
     */
    public static int createAttribute(AttributePool pool, int kind, int id, boolean flag, int type, Color color, int scheme) {
        int row = setFlag(pool, kind, id, flag);
        pool.put(kind, row, kind + TYPE, type);
        pool.put(kind, row, kind + SCHEME, scheme);
        return color == null ? row : setColor(pool, kind, row, color);
    }

    public static int setFlag(AttributePool pool, int kind, int id, boolean flag) {
        return pool.put(kind, id, kind + FLAG, flag);
    }

    public static int setColor(AttributePool pool, int kind, int id, Color color) {
        return pool.put(kind, id, kind + COLOR, color);
    }

    /**
     * 属性库 lib 中种类 type 的纯色填充 color 的编号（没有时放入）：编号从 1 起，第 0 行留给“自动”。
     */
    public static int fillId(emo.doors.ResourceLib lib, int type, java.awt.Color color) {
        lib.register(new short[] {0}, type);
        return lib.register(new short[] {1, (short) color.getRed(), (short) color.getGreen(), (short) color.getBlue()}, type);
    }

    /** 属性库 lib 中种类 type 的填充 id 的颜色，不是纯色填充时为 null。 */
    public static java.awt.Color fillColor(emo.doors.ResourceLib lib, int type, int id) {
        short[] a = id > 0 ? lib.getAttrs(id, type) : new short[0];
        return a.length == 4 && a[0] == 1 ? new java.awt.Color(a[1], a[2], a[3]) : null;
    }

    /**
     * 可用的填充编号：id 是属性库 lib 中种类 type 的一种填充时为 id；否则 exact 为 true 时仍为 id，为 false 时为缺省的白色填充。
     */
    public static int resolveId(emo.doors.ResourceLib lib, int type, int id, boolean exact) {
        return fillColor(lib, type, id) != null || exact ? id : fillId(lib, type, java.awt.Color.WHITE);
    }

    /** 同 fillColor。 */
    public static java.awt.Color getColor(emo.doors.ResourceLib lib, int type, int id) {
        return fillColor(lib, type, id);
    }

    // ---- 图形的填充、线条属性（共用属性库 lib 中第 row 行、属性库 attLib 的属性，见 app.shape.style.StyleUtil）

    /** 属性键：填充种类（-1 自动，0 渐变，1 图片，2 纯色，3 纹理）、渐变种类、配色方案序号、自动填充、透明度（%）、平铺、有轮廓。 */
    public static final int FILL_TYPE = 31, GRADIENT_TYPE = 32, SCHEME_INDEX = 33, AUTO_FILL = 34, TRANSPARENCY = 35, TILED = 36, OUTLINE = 37;

    private static int attr(emo.doors.ResourceLib lib, int row, int attLib, int key, int dflt) {
        return app.shape.style.StyleUtil.getAttr(lib.getAttrs(row, attLib), key, dflt);
    }

    public static int getFillType(emo.doors.ResourceLib lib, int row, int attLib) { return attr(lib, row, attLib, FILL_TYPE, -1); }
    public static int getGradientType(emo.doors.ResourceLib lib, int row, int attLib) { return attr(lib, row, attLib, GRADIENT_TYPE, -1); }
    public static int getSchemeIndex(emo.doors.ResourceLib lib, int row, int attLib) { return attr(lib, row, attLib, SCHEME_INDEX, -1); }
    public static boolean isAutoFill(emo.doors.ResourceLib lib, int row, int attLib) { return attr(lib, row, attLib, AUTO_FILL, 1) != 0; }
    public static int getTransparency(emo.doors.ResourceLib lib, int row, int attLib) { return attr(lib, row, attLib, TRANSPARENCY, 0); }
    public static boolean isTiled(emo.doors.ResourceLib lib, int row, int attLib) { return attr(lib, row, attLib, TILED, 0) != 0; }
    public static boolean hasOutline(emo.doors.ResourceLib lib, int row, int attLib) { return attr(lib, row, attLib, OUTLINE, 1) != 0; }

    /** 图片、纹理填充的图片文件：属性库只存数值属性，没有图片文件的路径（null）。 */
    public static String getImagePath(emo.doors.ResourceLib lib, int row, int attLib) { return null; }

    /** 填充的颜色：有配色方案序号（0–11）且给了配色方案时取方案中的颜色，否则为属性中的颜色。 */
    public static Color resolveColor(emo.doors.ResourceLib lib, int row, int attLib, app.editor.style.ColorScheme scheme, int kind, int part) {
        int index = getSchemeIndex(lib, row, attLib);
        return scheme != null && index >= 0 && index < 12 ? scheme.getColor(index) : getColor(lib, row, attLib);
    }

    /**
     * 把种类 kind 的纯色填充 color 写入属性库 lib 第 id 行：这一行未锁定时就地改写并返回 id，否则（锁定或没有这一行）同
     * fillId；color 为 null 时为第 0 行（自动）。读法同 fillColor。
     */
    public static int setColor(emo.doors.ResourceLib lib, int kind, int id, Color color) {
        if (color == null) {
            return 0;
        }
        if (id > 0 && !lib.isLibLocked(kind, id)) {
            lib.setAttrs(id, kind, new short[] {1, (short) color.getRed(), (short) color.getGreen(), (short) color.getBlue()});
            return id;
        }
        return fillId(lib, kind, color);
    }

    /** 填充的颜料：attrs 为颜色（RGB）时用它，否则用 fill；type 等其余参数为渐变、纹理的设置，纯色时不用。 */
    public static java.awt.Paint createPaint(Object attrs, int type, java.awt.Color fill, Object texture, boolean gradient,
        Object shape, int angle, boolean rotate, int focus, boolean tile) {
        return attrs instanceof Integer ? new java.awt.Color((Integer) attrs) : fill;
    }
}
