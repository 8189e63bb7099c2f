package emo.ss1;

import emo.ss1.style.CellStyle;

/**
 * 样式表上的组合操作：边框的比较和替换，标志和部件的合并。边框键的位：1 上，2 下，4 左，8 右；
 * 边的编号：52 上，53 左，54 右，55 下。
 */
public interface StyleTableOps {
    int addStyle(CellStyle style);

    CellStyle getStyle(int index, boolean resolve);

    /** 样式 cs 的边框键。 */
    default int getBorderKey(CellStyle cs) {
        return (cs.topBorder ? 1 : 0) | (cs.bottomBorder ? 2 : 0) | (cs.leftBorder ? 4 : 0) | (cs.rightBorder ? 8 : 0);
    }

    /** 序号 index 的样式的边框键；没有样式或没有边框时为 -1。 */
    default int getBorderIndex(int index, boolean resolve) {
        CellStyle cs = getStyle(index, resolve);
        int key = cs == null ? 0 : getBorderKey(cs);
        return key == 0 ? -1 : key;
    }

    /** 边 edgeA 在 a 中和边 edgeB 在 b 中是否相同：相同为 0，否则为 1。 */
    default int compareBorders(int a, int b, int edgeA, int edgeB) {
        return ((a & edgeBit(edgeA)) != 0) == ((b & edgeBit(edgeB)) != 0) ? 0 : 1;
    }

    /** 去掉边 edge 后的边框键。 */
    default int getBorderEdge(int key, int edge) {
        return key & ~edgeBit(edge);
    }

    /** 把序号 index 的样式的边框换成 key，返回新样式的序号。 */
    default int replaceBorder(int index, int key) {
        CellStyle old = getStyle(index, true);
        CellStyle cs = old == null ? new CellStyle((app.core.model.AuthorInfo) null) : (CellStyle) old.clone();
        cs.topBorder = (key & 1) != 0;
        cs.bottomBorder = (key & 2) != 0;
        cs.leftBorder = (key & 4) != 0;
        cs.rightBorder = (key & 8) != 0;
        cs.borderMask = 15;
        return addStyle(cs);
    }

    /** 把标志 flags 中 mask 的位写入序号 index 的样式（force 时先清除其他标志），返回新序号。 */
    default int mergeFlags(int index, int flags, short mask, boolean force) {
        CellStyle old = getStyle(index, true);
        CellStyle cs = old == null ? new CellStyle((app.core.model.AuthorInfo) null) : (CellStyle) old.clone();
        cs.flags = ((force ? 0 : cs.flags) & ~mask) | (flags & mask);
        return addStyle(cs);
    }

    /** 去掉序号 index 的样式中 parts 的部件（1 数字格式，2 对齐和缩进，4 填充，8 边框），返回新序号。 */
    default int mergeParts(int index, short parts) {
        CellStyle old = getStyle(index, true);
        if (old == null) {
            return index;
        }
        CellStyle cs = (CellStyle) old.clone();
        CellStyle blank = new CellStyle((app.core.model.AuthorInfo) null);
        if ((parts & 1) != 0) {
            cs.numberFormat = null;
        }
        if ((parts & 2) != 0) {
            cs.alignSet = cs.indentSet = cs.altAlignSet = false;
            cs.alignment = cs.indent = cs.altAlignment = cs.rotation = 0;
        }
        if ((parts & 4) != 0) {
            cs.setFillColor(null, null);
        }
        if ((parts & 8) != 0) {
            cs.topBorder = cs.bottomBorder = cs.leftBorder = cs.rightBorder = false;
            cs.borderMask = 0;
        }
        return cs.equals(blank) ? 0 : addStyle(cs);
    }

    private static int edgeBit(int edge) {
        return edge == 52 ? 1 : edge == 55 ? 2 : edge == 53 ? 4 : 8;
    }
}
