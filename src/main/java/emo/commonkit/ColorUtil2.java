package emo.commonkit;

import emo.doors.AttributePool;

import java.awt.Color;

/**
 * 属性库中的颜色属性（填充、线条……）：显示与否、类型、颜色和配色方案中的序号，按属性种类 kind 存在属性行中。
 */
public final class ColorUtil2
{
    private static final int FLAG = 1, TYPE = 2, COLOR = 3, SCHEME = 4;

    private ColorUtil2()
    {
    }

    /**
     * 在属性行 id（小于 0 时新建）中写入种类 kind 的颜色属性，返回行号。
     */
    public static int createAttribute(AttributePool pool, int kind, int id, boolean flag, int type, Color color, int scheme)
    {
        int row = setFlag(pool, kind, id, flag);
        pool.put(kind, row, kind + TYPE, type);
        pool.put(kind, row, kind + SCHEME, scheme);
        return color == null ? row : setColor(pool, kind, row, color);
    }

    public static int setFlag(AttributePool pool, int kind, int id, boolean flag)
    {
        return pool.put(kind, id, kind + FLAG, flag);
    }

    public static int setColor(AttributePool pool, int kind, int id, Color color)
    {
        return pool.put(kind, id, kind + COLOR, color);
    }

    /**
     * 属性库 lib 中种类 type 的纯色填充 color 的编号（没有时放入）：编号从 1 起，第 0 行留给“自动”。
     */
    public static int fillId(emo.doors.ResourceLib lib, int type, java.awt.Color color)
    {
        lib.register(new short[] {0}, type);
        return lib.register(new short[] {1, (short) color.getRed(), (short) color.getGreen(), (short) color.getBlue()}, type);
    }

    /** 属性库 lib 中种类 type 的填充 id 的颜色，不是纯色填充时为 null。 */
    public static java.awt.Color fillColor(emo.doors.ResourceLib lib, int type, int id)
    {
        short[] a = id > 0 ? lib.getAttrs(id, type) : new short[0];
        return a.length == 4 && a[0] == 1 ? new java.awt.Color(a[1], a[2], a[3]) : null;
    }

    /**
     * 可用的填充编号：id 是属性库 lib 中种类 type 的一种填充时为 id；否则 exact 为 true 时仍为 id，为 false 时为缺省的白色填充。
     */
    public static int resolveId(emo.doors.ResourceLib lib, int type, int id, boolean exact)
    {
        return fillColor(lib, type, id) != null || exact ? id : fillId(lib, type, java.awt.Color.WHITE);
    }

    /** 同 fillColor。 */
    public static java.awt.Color getColor(emo.doors.ResourceLib lib, int type, int id)
    {
        return fillColor(lib, type, id);
    }
}
