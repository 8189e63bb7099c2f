package emo.doors;

import java.util.HashMap;
import java.util.Map;

/**
 * 图形的共用属性库：按属性行和属性库编号存放的属性数组（填充、线条、阴影、三维……）。
 */
public class ResourceLib
{
    /** 程序中各图形共用的属性库。 */
    public static final ResourceLib SHARED = new ResourceLib();

    private final Map<Long, short[]> attrs = new HashMap<Long, short[]>();

    /**
     * 属性库 lib 中属性行 row 的属性，没有时为空数组。
     */
    public short[] getAttrs(int row, int lib)
    {
        short[] a = attrs.get(((long) row << 32) | (lib & 0xFFFFFFFFL));
        return a == null ? new short[0] : a;
    }

    public void setAttrs(int row, int lib, short[] values)
    {
        attrs.put(((long) row << 32) | (lib & 0xFFFFFFFFL), values);
    }
}
