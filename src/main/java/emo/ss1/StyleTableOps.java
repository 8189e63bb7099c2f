/*
 * Builds border, flag and part edits on two abstract calls: getStyle reads a style by index, and
 * addStyle registers a style and returns its index. Each edit clones the resolved style, or starts
 * from a blank one, changes the clone and registers it, which leaves the style at the old index
 * untouched.
 */
package emo.ss1;

import emo.ss1.style.CellStyle;

/**
 * Combined operations on the style table: comparing and replacing borders, merging flags and parts. Border key bits: 1 top,
 * 2 bottom, 4 left, 8 right; edges: 52 top, 53 left, 54 right, 55 bottom.
 */
public interface StyleTableOps {
    int addStyle(CellStyle style);

    CellStyle getStyle(int index, boolean resolve);

    /** Border key of style cs. */
    default int getBorderKey(CellStyle cs) {
        return (cs.topBorder ? 1 : 0) | (cs.bottomBorder ? 2 : 0) | (cs.leftBorder ? 4 : 0) | (cs.rightBorder ? 8 : 0);
    }

    /** Border key of the style at index; -1 when there is no style or no border. */
    default int getBorderIndex(int index, boolean resolve) {
        CellStyle cs = getStyle(index, resolve);
        int key = cs == null ? 0 : getBorderKey(cs);
        // A style with none of the four edges gives key 0, which is reported as -1 just like a
        // missing style.
        return key == 0 ? -1 : key;
    }

    /** Whether edge edgeA in a equals edge edgeB in b: 0 if so, else 1. */
    default int compareBorders(int a, int b, int edgeA, int edgeB) {
        // Example: a = 5, b = 1, edgeA 53 (bit 4) and edgeB 52 (bit 1); both bits are set, so the
        // result is 0.
        return ((a & edgeBit(edgeA)) != 0) == ((b & edgeBit(edgeB)) != 0) ? 0 : 1;
    }

    /** Border key without edge edge. */
    default int getBorderEdge(int key, int edge) {
        return key & ~edgeBit(edge);
    }

    /** Replaces the border of the style at index with key; returns the new style's index. */
    default int replaceBorder(int index, int key) {
        CellStyle old = getStyle(index, true);
        CellStyle cs = old == null ? new CellStyle((app.core.model.AuthorInfo) null) : (CellStyle) old.clone();
        cs.topBorder = (key & 1) != 0;
        cs.bottomBorder = (key & 2) != 0;
        cs.leftBorder = (key & 4) != 0;
        cs.rightBorder = (key & 8) != 0;
        // All four edges are marked as set, so a later merge copies cleared edges as well as drawn
        // ones.
        cs.borderMask = 15;
        return addStyle(cs);
    }

    /** Writes the mask bits of flags into the style at index (clearing other flags first when force); returns the new index. */
    default int mergeFlags(int index, int flags, short mask, boolean force) {
        CellStyle old = getStyle(index, true);
        CellStyle cs = old == null ? new CellStyle((app.core.model.AuthorInfo) null) : (CellStyle) old.clone();
        // Example: old flags 4, flags 10 and mask 3 give (4 & ~3) | (10 & 3) = 6; with force the
        // old flags are dropped and the result is 2.
        cs.flags = ((force ? 0 : cs.flags) & ~mask) | (flags & mask);
        return addStyle(cs);
    }

    /** Removes parts from the style at index (1 number format, 2 alignment, 4 fill, 8 borders); returns the new index. */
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
        // If the stripped style equals a fresh blank one, 0 is returned and nothing is added.
        return cs.equals(blank) ? 0 : addStyle(cs);
    }

    private static int edgeBit(int edge) {
        // Any code other than 52, 55 or 53 maps to bit 8, the right edge.
        return edge == 52 ? 1 : edge == 55 ? 2 : edge == 53 ? 4 : 8;
    }
}
