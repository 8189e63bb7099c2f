package app.format;

import app.core.model.AuthorInfo;

import emo.ss1.style.CellStyle;

import java.awt.Color;

/**
 * 单元格格式：各项带“设置了”的标志（hasXxx），只有设置了的项会用到单元格上。从样式表取出的格式各项都设置了，
 * 并记着它来自的样式（其余的项，如填充和数字格式，随之保留）。边框线型 -1 为没有边框。
 */
public class CellFormat implements Cloneable {
    public boolean hasMerged, merged, hasHorizontalAlign, hasVerticalAlign, hasIndent, hasWrapText, wrapText;
    public int horizontalAlign, verticalAlign, indent;

    /** 行高随内容自动调整（自动换行的多行文字）。 */
    public boolean autoHeight;

    public boolean hasTopBorder, hasLeftBorder, hasRightBorder, hasBottomBorder, hasDiagonalDown, hasDiagonalUp;
    public int topBorderStyle = -1, leftBorderStyle = -1, rightBorderStyle = -1, bottomBorderStyle = -1,
        diagonalDownStyle = -1, diagonalUpStyle = -1;
    public int topBorderWidth, leftBorderWidth, rightBorderWidth, bottomBorderWidth, diagonalDownWidth, diagonalUpWidth;
    public Color topBorderColor, leftBorderColor, rightBorderColor, bottomBorderColor, diagonalDownColor, diagonalUpColor;

    /**
     * 数字格式的类别（0 常规，1 数值，2 货币，4 日期，5 时间，6 百分比，7 分数，8 科学记数，9 文本）；
     * numeric 为按数显示的类别（数值、货币、百分比、分数、科学记数）。
     */
    public int category;
    public boolean numeric;

    /** 格式来自的样式；新建的格式为 null。 */
    private CellStyle base;

    /** 新建一个什么也没有设置的格式（owner 为它所用于的工作表或工作簿）。 */
    public CellFormat(Object owner) {
    }

    /** 样式 cs 的格式，各项都设置了；cs 为 null 时为 null。 */
    public static CellFormat of(CellStyle cs) {
        if (cs == null) {
            return null;
        }
        CellFormat f = new CellFormat(null);
        f.base = cs;
        f.merged = cs.merged;
        f.horizontalAlign = cs.alignment;
        f.verticalAlign = cs.verticalAlign;
        f.indent = cs.indent;
        f.wrapText = cs.wrapText;
        f.category = category(cs.numberFormat);
        f.numeric = f.category == 1 || f.category == 2 || f.category >= 6 && f.category <= 8;
        for (int i = 0; i < 6; i++) {
            f.setLine(i, cs.lineStyle[i], cs.lineWidth[i], cs.lineColor[i]);
        }
        f.normalize();
        return f;
    }

    /**
     * 样式：full 时为格式来自的样式（没有时为空样式）加上设置了的项，否则只含设置了的项
     * （用来合并到单元格原有的样式上）。
     */
    public CellStyle toStyle(boolean full) {
        CellStyle cs = full && base != null ? (CellStyle) base.clone() : new CellStyle((AuthorInfo) null);
        if (!full && base != null) {
            cs.setFillColor(null, base.getFillColor());
            cs.numberFormat = base.numberFormat;
        }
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
            if (has[i]) {
                cs.borderMask |= CellStyle.EDGE_BITS[i];
                cs.lineStyle[i] = styles[i];
                cs.lineWidth[i] = widths[i];
                cs.lineColor[i] = colors[i];
            }
        }
        cs.topBorder = cs.lineStyle[0] > -1;
        cs.leftBorder = cs.lineStyle[1] > -1;
        cs.rightBorder = cs.lineStyle[2] > -1;
        cs.bottomBorder = cs.lineStyle[3] > -1;
        return cs;
    }

    /** 数字格式 pattern 的类别。 */
    static int category(String pattern) {
        String p = pattern == null ? "" : pattern.replaceAll("\"[^\"]*\"|\\[[^\\]]*\\]", "");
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
            default: diagonalUpStyle = style; diagonalUpWidth = width; diagonalUpColor = color; break;
        }
    }

    /** 把各项都标为设置了。 */
    public void normalize() {
        hasMerged = hasHorizontalAlign = hasVerticalAlign = hasIndent = hasWrapText = true;
        hasTopBorder = hasLeftBorder = hasRightBorder = hasBottomBorder = hasDiagonalDown = hasDiagonalUp = true;
    }

    /** 是否设置了至少一条边框线。 */
    public boolean hasBorders() {
        return hasTopBorder && topBorderStyle > -1 || hasLeftBorder && leftBorderStyle > -1 || hasRightBorder && rightBorderStyle > -1
            || hasBottomBorder && bottomBorderStyle > -1 || hasDiagonalDown && diagonalDownStyle > -1 || hasDiagonalUp && diagonalUpStyle > -1;
    }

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
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 数字格式代码（单元格格式对话框的数字页，null 为常规）；保护页：锁定、隐藏公式（hasProtection 为设置了）。 */
    public String formatValue;
    public boolean hasProtection, locked = true, hidden;

    public void setFormatCategory(int category) {
        this.category = category;
    }

    public void setFormatValue(String value) {
        formatValue = value;
    }

    /** 命令记录中显示的格式：数字格式代码和设置了的对齐、保护项。 */
    @Override
    public String toString() {
        return "数字格式 " + (formatValue == null ? "常规" : formatValue) + (hasHorizontalAlign ? ", 水平对齐 " + horizontalAlign : "")
            + (hasVerticalAlign ? ", 垂直对齐 " + verticalAlign : "") + (hasIndent ? ", 缩进 " + indent : "")
            + (hasWrapText ? ", 自动换行 " + wrapText : "") + (hasProtection ? ", 锁定 " + locked + ", 隐藏 " + hidden : "");
    }
}
