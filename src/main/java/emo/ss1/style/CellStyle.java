package emo.ss1.style;

import app.core.model.Workbook2;

import java.awt.Color;

/**
 * 单元格样式：填充颜色。登记到工作簿的样式表后用序号引用。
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

    /** 水平对齐（0 常规，1 靠左，2 居中，3 靠右）、竖排文字的对齐、缩进（0 到 15）、文字旋转的角度。 */
    public int alignment, altAlignment, indent, rotation;

    /** 样式中设置了的项：合并时只取设置了的项。 */
    public boolean alignSet, altAlignSet, indentSet, verticalText;

    /** resetStyle：合并时先清除原来的样式；resetLayout：要重排版面；needsRefresh：用后重画视图。 */
    public boolean resetStyle, resetLayout, needsRefresh;

    /** 上、下、左、右边框；borderMask 为样式设置了的边（1 上，2 下，4 左，8 右）。 */
    public boolean topBorder, bottomBorder, leftBorder, rightBorder;
    public int borderMask;

    /** 条件格式的序号（hasCondition 时）。 */
    public boolean hasCondition;
    public int conditionIndex = -1;

    /** 合并单元格标志（mergedSet 为设置了）；数字格式（null 为常规）；标志位。 */
    public boolean merged, mergedSet;
    public String numberFormat;
    public int flags;

    /** 自动换行（wrapSet 为设置了）；垂直对齐（vAlignSet 为设置了）。 */
    public boolean wrapText, wrapSet, vAlignSet;
    public int verticalAlign;

    /**
     * 各边框线（上、左、右、下、左上到右下、左下到右上）的线型（-1 为没有）、宽度和颜色；
     * 设置了的边记在 borderMask（1 上，2 下，4 左，8 右，16、32 两条斜线）。
     */
    public int[] lineStyle = {-1, -1, -1, -1, -1, -1}, lineWidth = new int[6];
    public Color[] lineColor = new Color[6];

    /** 各边框线在 borderMask 中的位。 */
    public static final int[] EDGE_BITS = {1, 4, 8, 2, 16, 32};

    public CellStyle(app.core.model.AuthorInfo sheet) {
    }

    /**
     * 把 cs 中设置了的项合并到本样式；cs 要求清除样式时先清除本样式。
     */
    public void merge(CellStyle cs) {
        if (cs.resetStyle) {
            fill = null;
            numberFormat = null;
            alignment = altAlignment = indent = rotation = borderMask = flags = 0;
            alignSet = altAlignSet = indentSet = verticalText = merged = mergedSet = hasCondition = false;
            topBorder = bottomBorder = leftBorder = rightBorder = false;
            conditionIndex = -1;
        }
        fill = cs.fill != null ? cs.fill : fill;
        numberFormat = cs.numberFormat != null ? cs.numberFormat : numberFormat;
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
        for (int i = 0; i < 6; i++) {
            if ((cs.borderMask & EDGE_BITS[i]) != 0) {
                lineStyle[i] = cs.lineStyle[i];
                lineWidth[i] = cs.lineWidth[i];
                lineColor[i] = cs.lineColor[i];
            }
        }
        topBorder = (cs.borderMask & 1) != 0 ? cs.topBorder : topBorder;
        bottomBorder = (cs.borderMask & 2) != 0 ? cs.bottomBorder : bottomBorder;
        leftBorder = (cs.borderMask & 4) != 0 ? cs.leftBorder : leftBorder;
        rightBorder = (cs.borderMask & 8) != 0 ? cs.rightBorder : rightBorder;
        borderMask |= cs.borderMask;
        flags |= cs.flags;
    }

    /** 样式是否影响行高：竖排或旋转的文字。 */
    public boolean affectsRowHeight() {
        return verticalText || rotation != 0;
    }

    /** 合并时能否保留原样式的条件格式：清除样式时不能。 */
    public boolean canCopyCondition() {
        return !resetStyle;
    }

    public void copyCondition(CellStyle source) {
        hasCondition = source.hasCondition;
        conditionIndex = source.conditionIndex;
    }

    @Override
    public Object clone() {
        try {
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
     * 工作表 sheet 上单元格 (row, col) 周围的数据区域：从这个单元格起，四周（含斜角）有值的行、列都并进来，直到四周都空。
     */
    public static emo.doors.CellRange findMergedRange(app.core.model.AuthorInfo sheet, int row, int col) {
        int r1 = row, c1 = col, r2 = row, c2 = col;
        for (boolean grown = true; grown; ) {
            grown = false;
            if (r1 > 0 && filled(sheet, r1 - 1, r1 - 1, c1 - 1, c2 + 1)) { r1--; grown = true; }
            if (filled(sheet, r2 + 1, r2 + 1, c1 - 1, c2 + 1)) { r2++; grown = true; }
            if (c1 > 0 && filled(sheet, r1 - 1, r2 + 1, c1 - 1, c1 - 1)) { c1--; grown = true; }
            if (filled(sheet, r1 - 1, r2 + 1, c2 + 1, c2 + 1)) { c2++; grown = true; }
        }
        return new emo.doors.CellRange(r1, c1, r2, c2);
    }

    private static boolean filled(app.core.model.AuthorInfo sheet, int r1, int r2, int c1, int c2) {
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
