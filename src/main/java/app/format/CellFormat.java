/*
 * Holds a cell format in which every alignment, merge, wrap and border item carries a flag saying
 * whether it is set, so a partial edit can be merged into existing cell styles. A format built
 * with of reads a CellStyle's six border edges in the order top, left, right, bottom, down
 * diagonal, up diagonal. That same index order is used by setLine and toStyle. toStyle turns the
 * set items back into a CellStyle, either complete or as a delta. The copy methods move one edge
 * at a time between formats, and toString gives the text for the command log.
 */
package app.format;

import app.core.model.AuthorInfo;

import emo.ss1.style.CellStyle;

import java.awt.Color;

/**
 * Cell format: each item has a "set" flag (hasXxx), and only set items are applied to cells. Formats taken from a style have every item set
 * and remember their style (other items, such as fill and number format, stay with it). Border line style -1 is no border.
 */
public class CellFormat implements Cloneable {
    /**
     * Each has flag gates the value next to it. Only when the flag is true does toStyle copy the
     * value.
     */
    public boolean hasMerged, merged, hasHorizontalAlign, hasVerticalAlign, hasIndent, hasWrapText, wrapText;
    public int horizontalAlign, verticalAlign, indent;

    /** Row height adjusts to the content (wrapped multi-line text). */
    public boolean autoHeight;

    public boolean hasTopBorder, hasLeftBorder, hasRightBorder, hasBottomBorder, hasDiagonalDown, hasDiagonalUp;
    /**
     * Every edge starts at style -1, so a new format draws no lines until an edge is given a
     * style.
     */
    public int topBorderStyle = -1, leftBorderStyle = -1, rightBorderStyle = -1, bottomBorderStyle = -1,
        diagonalDownStyle = -1, diagonalUpStyle = -1;
    public int topBorderWidth, leftBorderWidth, rightBorderWidth, bottomBorderWidth, diagonalDownWidth, diagonalUpWidth;
    public Color topBorderColor, leftBorderColor, rightBorderColor, bottomBorderColor, diagonalDownColor, diagonalUpColor;

    /**
     * Category of the number format (0 general, 1 number, 2 currency, 4 date, 5 time, 6 percentage, 7 fraction, 8 scientific, 9 text);
     * numeric are the categories shown as numbers (number, currency, percentage, fraction, scientific).
     */
    public int category;
    public boolean numeric;

    /** Style the format came from; null for a new format. */
    private CellStyle base;

    /** A new format with nothing set (owner is the sheet or workbook it is for). */
    public CellFormat(Object owner) {
    }

    /** Format of style cs with every item set; null when cs is null. */
    public static CellFormat of(CellStyle cs) {
        if (cs == null) {
            return null;
        }
        CellFormat f = new CellFormat(null);
        // The style is kept so that toStyle can start from it, keeping its fill and number format,
        // which this class does not model.
        f.base = cs;
        f.merged = cs.merged;
        f.horizontalAlign = cs.alignment;
        f.verticalAlign = cs.verticalAlign;
        f.indent = cs.indent;
        f.wrapText = cs.wrapText;
        f.category = category(cs.numberFormat);
        // For example, category 6 (percentage) is numeric, while 4 (date) and 9 (text) are not.
        f.numeric = f.category == 1 || f.category == 2 || f.category >= 6 && f.category <= 8;
        // The index i runs over the edges in CellStyle order, the same order setLine uses for its
        // cases.
        for (int i = 0; i < 6; i++) {
            f.setLine(i, cs.lineStyle[i], cs.lineWidth[i], cs.lineColor[i]);
        }
        // Every item is marked set, so applying this format restores the whole style and not only
        // the edited parts.
        f.normalize();
        return f;
    }

    /**
     * The style: when full, the format's style (an empty style when none) plus the set items, else only the set items
     * (to merge into the cell's own style).
     */
    public CellStyle toStyle(boolean full) {
        // A full style starts from a copy of the base, so nothing this class lacks is lost.
        // Otherwise it starts from an empty style.
        CellStyle cs = full && base != null ? (CellStyle) base.clone() : new CellStyle((AuthorInfo) null);
        // A partial style still carries over the base's fill and number format, because this
        // format has no items for them.
        if (!full && base != null) {
            cs.setFillColor(null, base.getFillColor());
            cs.numberFormat = base.numberFormat;
        }
        // Using |= means a set flag already on the base style is never cleared; items that are not
        // set keep the base's values.
        cs.alignSet |= hasHorizontalAlign;
        cs.alignment = hasHorizontalAlign ? horizontalAlign : cs.alignment;
        cs.vAlignSet |= hasVerticalAlign;
        cs.verticalAlign = hasVerticalAlign ? verticalAlign : cs.verticalAlign;
        cs.indentSet |= hasIndent;
        cs.indent = hasIndent ? indent : cs.indent;
        cs.mergedSet |= hasMerged;
        cs.merged = hasMerged ? merged : cs.merged;
        cs.wrapSet |= hasWrapText || wrapText;
        cs.wrapText = hasWrapText ? wrapText : cs.wrapText;
        boolean[] has = {hasTopBorder, hasLeftBorder, hasRightBorder, hasBottomBorder, hasDiagonalDown, hasDiagonalUp};
        int[] styles = {topBorderStyle, leftBorderStyle, rightBorderStyle, bottomBorderStyle, diagonalDownStyle, diagonalUpStyle};
        int[] widths = {topBorderWidth, leftBorderWidth, rightBorderWidth, bottomBorderWidth, diagonalDownWidth, diagonalUpWidth};
        Color[] colors = {topBorderColor, leftBorderColor, rightBorderColor, bottomBorderColor, diagonalDownColor, diagonalUpColor};
        for (int i = 0; i < 6; i++) {
            // Edges that are not set are left untouched, including their bits in borderMask.
            if (has[i]) {
                cs.borderMask |= CellStyle.EDGE_BITS[i];
                cs.lineStyle[i] = styles[i];
                cs.lineWidth[i] = widths[i];
                cs.lineColor[i] = colors[i];
            }
        }
        // These flags come from the final line styles, so edges taken over from the base count as
        // well; style -1 gives false.
        cs.topBorder = cs.lineStyle[0] > -1;
        cs.leftBorder = cs.lineStyle[1] > -1;
        cs.rightBorder = cs.lineStyle[2] > -1;
        cs.bottomBorder = cs.lineStyle[3] > -1;
        return cs;
    }

    /** Category of number format pattern. */
    static int category(String pattern) {
        // Quoted literals and bracketed sections are removed first, so text like "元" or a [$-804]
        // locale tag cannot affect the category.
        String p = pattern == null ? "" : pattern.replaceAll("\"[^\"]*\"|\\[[^\\]]*\\]", "");
        // The tests run in order and the first match wins. For example, "0.00%" gives 6 through
        // the % test, "yyyy/m/d" gives 4 because y is found before the / test, "# ?/?" gives 7,
        // "$#,##0" gives 2, "#,##0.00" gives 1, and null or "General" give 0.
        return p.isEmpty() || p.equalsIgnoreCase("General") ? 0 : p.contains("@") ? 9 : p.contains("%") ? 6
            : p.matches(".*[0#]\\.?[0#]*E[+-].*") ? 8 : p.matches(".*[yd].*") ? 4 : p.matches(".*[hs].*") ? 5
            : p.contains("/") ? 7 : p.matches(".*[¥$€].*") ? 2 : p.matches(".*[0#].*") ? 1 : 0;
    }

    private void setLine(int edge, int style, int width, Color color) {
        switch (edge) {
            case 0: topBorderStyle = style; topBorderWidth = width; topBorderColor = color; break;
            case 1: leftBorderStyle = style; leftBorderWidth = width; leftBorderColor = color; break;
            case 2: rightBorderStyle = style; rightBorderWidth = width; rightBorderColor = color; break;
            case 3: bottomBorderStyle = style; bottomBorderWidth = width; bottomBorderColor = color; break;
            case 4: diagonalDownStyle = style; diagonalDownWidth = width; diagonalDownColor = color; break;
            // The default case takes edge 5 and also any other index.
            default: diagonalUpStyle = style; diagonalUpWidth = width; diagonalUpColor = color; break;
        }
    }

    /** Marks every item as set. */
    public void normalize() {
        hasMerged = hasHorizontalAlign = hasVerticalAlign = hasIndent = hasWrapText = true;
        hasTopBorder = hasLeftBorder = hasRightBorder = hasBottomBorder = hasDiagonalDown = hasDiagonalUp = true;
    }

    /** Whether at least one border line is set. */
    public boolean hasBorders() {
        // An edge only counts when it is set and its style is above -1, so an edge that is set to
        // "no border" does not count.
        return hasTopBorder && topBorderStyle > -1 || hasLeftBorder && leftBorderStyle > -1 || hasRightBorder && rightBorderStyle > -1
            || hasBottomBorder && bottomBorderStyle > -1 || hasDiagonalDown && diagonalDownStyle > -1 || hasDiagonalUp && diagonalUpStyle > -1;
    }

    /**
     * The set flag is copied along with the line, so copying an edge that is not set clears this
     * format's flag for that edge.
     */
    public void copyTopBorder(CellFormat f) {
        hasTopBorder = f.hasTopBorder;
        setLine(0, f.topBorderStyle, f.topBorderWidth, f.topBorderColor);
    }

    public void copyLeftBorder(CellFormat f) {
        hasLeftBorder = f.hasLeftBorder;
        setLine(1, f.leftBorderStyle, f.leftBorderWidth, f.leftBorderColor);
    }

    public void copyRightBorder(CellFormat f) {
        hasRightBorder = f.hasRightBorder;
        setLine(2, f.rightBorderStyle, f.rightBorderWidth, f.rightBorderColor);
    }

    public void copyBottomBorder(CellFormat f) {
        hasBottomBorder = f.hasBottomBorder;
        setLine(3, f.bottomBorderStyle, f.bottomBorderWidth, f.bottomBorderColor);
    }

    public void copyDiagonalDown(CellFormat f) {
        hasDiagonalDown = f.hasDiagonalDown;
        setLine(4, f.diagonalDownStyle, f.diagonalDownWidth, f.diagonalDownColor);
    }

    public void copyDiagonalUp(CellFormat f) {
        hasDiagonalUp = f.hasDiagonalUp;
        setLine(5, f.diagonalUpStyle, f.diagonalUpWidth, f.diagonalUpColor);
    }

    @Override
    public Object clone() {
        try {
            // Object.clone gives a shallow copy: base and the Color objects are shared with the
            // original.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Number format code (number page of the format cells dialog, null for general); protection page: locked, hidden formula (hasProtection when set). */
    public String formatValue;
    /**
     * locked starts as true, and the protection values only apply when hasProtection is set.
     */
    public boolean hasProtection, locked = true, hidden;

    public void setFormatCategory(int category) {
        this.category = category;
    }

    public void setFormatValue(String value) {
        formatValue = value;
    }

    /** Format shown in the command log: number format code and the set alignment and protection items. */
    @Override
    public String toString() {
        // Only the items that are set appear in the text, so an untouched format logs just its
        // number format, with "常规" when formatValue is null.
        return "数字格式 " + (formatValue == null ? "常规" : formatValue) + (hasHorizontalAlign ? ", 水平对齐 " + horizontalAlign : "")
            + (hasVerticalAlign ? ", 垂直对齐 " + verticalAlign : "") + (hasIndent ? ", 缩进 " + indent : "")
            + (hasWrapText ? ", 自动换行 " + wrapText : "") + (hasProtection ? ", 锁定 " + locked + ", 隐藏 " + hidden : "");
    }
}
