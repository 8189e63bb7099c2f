package emo.doors;

import java.util.HashMap;
import java.util.Map;

/**
 * 图形的共用属性库：按属性行和属性库编号存放的属性数组（填充、线条、阴影、三维……）。
 */
public class ResourceLib {
    /** 程序中各图形共用的属性库。 */
    public static final ResourceLib SHARED = new ResourceLib();

    private final Map<Long, short[]> attrs = new HashMap<Long, short[]>();

    /**
     * 属性库 lib 中属性行 row 的属性，没有时为空数组。
     */
    public short[] getAttrs(int row, int lib) {
        short[] a = attrs.get(((long) row << 32) | (lib & 0xFFFFFFFFL));
        return a == null ? new short[0] : a;
    }

    public void setAttrs(int row, int lib, short[] values) {
        attrs.put(((long) row << 32) | (lib & 0xFFFFFFFFL), values);
    }

    /**
     * 把 values 放进属性库 lib（已有相同的属性时不再放入），返回它的属性行。
     */
    public synchronized int register(short[] values, int lib) {
        int row = 0;
        for (short[] a; (a = attrs.get(((long) row << 32) | (lib & 0xFFFFFFFFL))) != null; row++) {
            if (java.util.Arrays.equals(a, values)) {
                return row;
            }
        }
        setAttrs(row, lib, values.clone());
        return row;
    }

    /** 登记过使用者的行的使用者数。 */
    private final Map<Long, Integer> uses = new HashMap<Long, Integer>();

    /**
     * 属性库 lib 第 row 行多一个使用者（release 为 false）或少一个（为 true）；少到没有使用者时去掉这一行。
     * 只有登记过使用者的行这样计数。
     */
    public synchronized void updateResource(int lib, int row, boolean release) {
        long key = ((long) row << 32) | (lib & 0xFFFFFFFFL);
        int n = uses.getOrDefault(key, 0) + (release ? -1 : 1);
        if (n > 0) {
            uses.put(key, n);
        } else if (uses.remove(key) != null) {
            attrs.remove(key);
        }
    }

    /** 把属性库 from 中种类 type 第 row 行的属性放进属性库 to（已有相同的时不再放入），返回它在 to 中的行。 */
    public static int convertResource(ResourceLib from, ResourceLib to, int type, int row, int flags) {
        return from == to ? row : to.register(from.getAttrs(row, type), type);
    }


    /** 属性库 lib 第 row 行的第 key 项，没有这一项时为 null。 */
    public Object lookup(int lib, int row, int key, int type) {
        short[] a = getAttrs(row, lib);
        return key < a.length && a[key] != 0 ? (Object) a[key] : null;
    }

    /** 锁定的属性行（种类 kind、第 row 行）：锁定的行共用，改动时另放一行。 */
    private final java.util.Set<Long> locked = new java.util.HashSet<Long>();

    public synchronized void setLibLocked(int kind, int row, boolean lock) {
        long key = ((long) row << 32) | (kind & 0xFFFFFFFFL);
        if (lock) locked.add(key); else locked.remove(key);
    }

    public synchronized boolean isLibLocked(int kind, int row) {
        return locked.contains(((long) row << 32) | (kind & 0xFFFFFFFFL));
    }
}
