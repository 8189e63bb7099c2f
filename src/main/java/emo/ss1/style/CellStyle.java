/*
 * Holds a cell's formatting as mostly public fields, where set flags and borderMask bits tell
 * which items a style actually sets. merge overlays another style, taking only what that style
 * sets, and clears everything first when the other style has resetStyle. equals and hashCode both
 * use one list of field values, so styles compare by content. findMergedRange is a separate static
 * helper that grows a data region outward from a cell.
 */
package emo.ss1.style;

import app.core.model.Workbook2;

import java.awt.Color;

/**
 * Cell style: fill color. Referred to by index once registered in the workbook's style table.
 */
public class CellStyle implements Cloneable {
    private Color fill;

    public CellStyle(Workbook2 book) {
    }

    public void setFillColor(Workbook2 book, Color color) {
        fill = color;
    }

    public Color getFillColor() {
        return fill;
    }

    /** Horizontal alignment (0 general, 1 left, 2 center, 3 right), vertical text alignment, indent (0 to 15), text rotation angle. */
    public int alignment, altAlignment, indent, rotation;

    /** Items set in the style: merging takes only items set. */
    public boolean alignSet, altAlignSet, indentSet, verticalText;

    /** resetStyle: merging clears the old style first; resetLayout: layout must be redone; needsRefresh: repaint the view after use. */
    public boolean resetStyle, resetLayout, needsRefresh;

    /** Top, bottom, left, right borders; borderMask holds the edges the style sets (1 top, 2 bottom, 4 left, 8 right). */
    public boolean topBorder, bottomBorder, leftBorder, rightBorder;
    public int borderMask;

    /** Index of the conditional format (when hasCondition). */
    public boolean hasCondition;
    /**
     * -1 means no conditional format; a merge with resetStyle restores this value.
     */
    public int conditionIndex = -1;

    /** Merged cell flag (mergedSet when set); number format (null for general); flag bits. */
    public boolean merged, mergedSet;
    public String numberFormat;
    /**
     * merge only ORs bits in, so a flag stays set unless a merge with resetStyle clears it.
     */
    public int flags;

    /** Wrap text (wrapSet when set); vertical alignment (vAlignSet when set). */
    public boolean wrapText, wrapSet, vAlignSet;
    public int verticalAlign;

    /**
     * Line style (-1 for none), width and color of each border line (top, left, right, bottom and the two diagonals);
     * edges set are recorded in borderMask (1 top, 2 bottom, 4 left, 8 right, 16 and 32 the two diagonals).
     */
    public int[] lineStyle = {-1, -1, -1, -1, -1, -1}, lineWidth = new int[6];
    public Color[] lineColor = new Color[6];

    /** Bit of each border line in borderMask. */
    public static final int[] EDGE_BITS = {1, 4, 8, 2, 16, 32};

    public CellStyle(app.core.model.AuthorInfo sheet) {
    }

    /**
     * Merges the items set in cs into this style; clears this style first when cs asks to clear.
     */
    public void merge(CellStyle cs) {
        // Clearing covers every content field but leaves this style's own resetStyle, resetLayout
        // and needsRefresh as they were.
        if (cs.resetStyle) {
            fill = null;
            numberFormat = null;
            alignment = altAlignment = indent = rotation = borderMask = flags = 0;
            alignSet = altAlignSet = indentSet = verticalText = merged = mergedSet = hasCondition = false;
            topBorder = bottomBorder = leftBorder = rightBorder = false;
            wrapText = wrapSet = vAlignSet = false;
            verticalAlign = 0;
            java.util.Arrays.fill(lineStyle, -1);
            java.util.Arrays.fill(lineWidth, 0);
            java.util.Arrays.fill(lineColor, null);
            conditionIndex = -1;
        }
        // fill and numberFormat are taken only when non-null, so a merge can clear them only
        // through resetStyle.
        fill = cs.fill != null ? cs.fill : fill;
        numberFormat = cs.numberFormat != null ? cs.numberFormat : numberFormat;
        // alignment is copied together with rotation, and altAlignment together with verticalText,
        // each pair under one set flag.
        if (cs.alignSet) {
            alignSet = true;
            alignment = cs.alignment;
            rotation = cs.rotation;
        }
        if (cs.altAlignSet) {
            altAlignSet = true;
            altAlignment = cs.altAlignment;
            verticalText = cs.verticalText;
        }
        if (cs.indentSet) {
            indentSet = true;
            indent = cs.indent;
        }
        if (cs.mergedSet) {
            mergedSet = true;
            merged = cs.merged;
        }
        if (cs.vAlignSet) {
            vAlignSet = true;
            verticalAlign = cs.verticalAlign;
        }
        if (cs.wrapSet) {
            wrapSet = true;
            wrapText = cs.wrapText;
        }
        // Copies the style, width and color of each line whose bit cs sets; for example,
        // borderMask 5 copies index 0 (bit 1, top) and index 1 (bit 4, left).
        for (int i = 0; i < 6; i++) {
            if ((cs.borderMask & EDGE_BITS[i]) != 0) {
                lineStyle[i] = cs.lineStyle[i];
                lineWidth[i] = cs.lineWidth[i];
                lineColor[i] = cs.lineColor[i];
            }
        }
        // The boolean edges use the same bits and take cs's value, true or false, wherever cs sets
        // the edge. The mask bits then accumulate, so an edge once set stays marked as set.
        topBorder = (cs.borderMask & 1) != 0 ? cs.topBorder : topBorder;
        bottomBorder = (cs.borderMask & 2) != 0 ? cs.bottomBorder : bottomBorder;
        leftBorder = (cs.borderMask & 4) != 0 ? cs.leftBorder : leftBorder;
        rightBorder = (cs.borderMask & 8) != 0 ? cs.rightBorder : rightBorder;
        borderMask |= cs.borderMask;
        flags |= cs.flags;
    }

    /** Whether the style affects row height: vertical or rotated text. */
    public boolean affectsRowHeight() {
        return verticalText || rotation != 0;
    }

    /** Whether merging may keep the old style's conditional format: not when clearing the style. */
    public boolean canCopyCondition() {
        return !resetStyle;
    }

    public void copyCondition(CellStyle source) {
        // Copies both fields together so that hasCondition and conditionIndex stay paired.
        hasCondition = source.hasCondition;
        conditionIndex = source.conditionIndex;
    }

    @Override
    public Object clone() {
        try {
            // super.clone copies fields shallowly; the three arrays are cloned so that line edits
            // on the copy do not reach this style, while the Color objects themselves are shared.
            CellStyle copy = (CellStyle) super.clone();
            copy.lineStyle = lineStyle.clone();
            copy.lineWidth = lineWidth.clone();
            copy.lineColor = lineColor.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    private java.util.List<Object> key() {
        // Arrays are turned into strings so that their contents, not their identities, are
        // compared; needsRefresh is not in the list, so styles that differ only there are equal.
        return java.util.Arrays.asList(fill, alignment, altAlignment, indent, rotation, alignSet, altAlignSet, indentSet,
            verticalText, resetStyle, resetLayout, topBorder, bottomBorder, leftBorder, rightBorder, borderMask,
            hasCondition, conditionIndex, merged, mergedSet, numberFormat, flags, wrapText, wrapSet, vAlignSet, verticalAlign,
            java.util.Arrays.toString(lineStyle), java.util.Arrays.toString(lineWidth), java.util.Arrays.toString(lineColor));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CellStyle && key().equals(((CellStyle) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    /**
     * Data region around cell (row, col) of sheet: adjacent rows and columns with values (diagonals too) join until all around is empty.
     */
    public static emo.doors.CellRange findMergedRange(app.core.model.AuthorInfo sheet, int row, int col) {
        // The start cell need not hold a value; the region is always at least that one cell.
        int r1 = row, c1 = col, r2 = row, c2 = col;
        // Example: starting at (2, 2) with a value only at (3, 3), the bottom test over columns 1
        // to 3 grows r2 to 3, the right test over rows 1 to 4 grows c2 to 3, and the next pass
        // grows nothing, giving (2, 2)-(3, 3).
        for (boolean grown = true; grown; ) {
            grown = false;
            // Each test checks the row or column just outside one side, widened by one at both
            // ends so that diagonal neighbors count. The top and left sides stop at 0; the bottom
            // and right sides have no bound.
            if (r1 > 0 && filled(sheet, r1 - 1, r1 - 1, c1 - 1, c2 + 1)) { r1--; grown = true; }
            if (filled(sheet, r2 + 1, r2 + 1, c1 - 1, c2 + 1)) { r2++; grown = true; }
            if (c1 > 0 && filled(sheet, r1 - 1, r2 + 1, c1 - 1, c1 - 1)) { c1--; grown = true; }
            if (filled(sheet, r1 - 1, r2 + 1, c2 + 1, c2 + 1)) { c2++; grown = true; }
        }
        return new emo.doors.CellRange(r1, c1, r2, c2);
    }

    private static boolean filled(app.core.model.AuthorInfo sheet, int r1, int r2, int c1, int c2) {
        // Negative bounds from the widened ring are clamped to 0, and the first non-null value
        // found ends the scan with true.
        for (int r = Math.max(r1, 0); r <= r2; r++) {
            for (int c = Math.max(c1, 0); c <= c2; c++) {
                if (sheet.getCellValue(r, c) != null) {
                    return true;
                }
            }
        }
        return false;
    }
}
