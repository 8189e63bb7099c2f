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
}
