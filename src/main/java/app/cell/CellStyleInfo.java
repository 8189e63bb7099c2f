package app.cell;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;

/**
 * 表样式中一个部分（整个表、条纹行、标题行……）的单元格格式：填充颜色（工作簿颜色表 268435479 中的编号）、
 * 图案颜色、四条边和内部横线、竖线（线型 -1 为没有）。hasXxx 为设置了的项，合并时只取设置了的项。
 */
public class CellStyleInfo implements Cloneable {
    public boolean hasBackground, hasForeground;
    public int colorIndex;
    public Color foreground;

    public boolean hasTopBorder, hasBottomBorder, hasLeftBorder, hasRightBorder, hasInsideHorizontal, hasInsideVertical;
    public int topBorderIndex = -1, bottomBorderIndex = -1, leftBorderIndex = -1, rightBorderIndex = -1,
        insideHorizontalIndex = -1, insideVerticalIndex = -1;
    public int topBorderWidth, bottomBorderWidth, leftBorderWidth, rightBorderWidth, insideHorizontalWidth, insideVerticalWidth;
    public Color topBorderColor, bottomBorderColor, leftBorderColor, rightBorderColor, insideHorizontalColor, insideVerticalColor;

    /** 新建一个什么也没有设置的格式（owner 为它所属的工作簿）。 */
    public CellStyleInfo(Object owner) {
    }

    /** 是否设置了边框线（四条边或内部线）。 */
    public boolean hasBorders() {
        return hasTopBorder || hasBottomBorder || hasLeftBorder || hasRightBorder || hasInsideHorizontal || hasInsideVertical;
    }

    public void clearTopBorder() {
        hasTopBorder = false;
        topBorderIndex = -1;
        topBorderWidth = 0;
        topBorderColor = null;
    }

    public void clearBottomBorder() {
        hasBottomBorder = false;
        bottomBorderIndex = -1;
        bottomBorderWidth = 0;
        bottomBorderColor = null;
    }

    public void clearLeftBorder() {
        hasLeftBorder = false;
        leftBorderIndex = -1;
        leftBorderWidth = 0;
        leftBorderColor = null;
    }

    public void clearRightBorder() {
        hasRightBorder = false;
        rightBorderIndex = -1;
        rightBorderWidth = 0;
        rightBorderColor = null;
    }

    public void clearInsideHorizontal() {
        hasInsideHorizontal = false;
        insideHorizontalIndex = -1;
        insideHorizontalWidth = 0;
        insideHorizontalColor = null;
    }

    public void clearInsideVertical() {
        hasInsideVertical = false;
        insideVerticalIndex = -1;
        insideVerticalWidth = 0;
        insideVerticalColor = null;
    }

    /** 设置边 side（1 上，2 左，3 右，4 下）的线型 type。 */
    public void setBorderType(int side, int type) {
        switch (side) {
            case 1:
                hasTopBorder = true;
                topBorderIndex = type;
                break;
            case 2:
                hasLeftBorder = true;
                leftBorderIndex = type;
                break;
            case 3:
                hasRightBorder = true;
                rightBorderIndex = type;
                break;
            default:
                hasBottomBorder = true;
                bottomBorderIndex = type;
        }
    }

    /** 把 f 中设置了的项合并到本格式（盖掉本格式的同一项）。 */
    public void merge(CellStyleInfo f) {
        if (f.hasBackground) {
            hasBackground = true;
            colorIndex = f.colorIndex;
        }
        if (f.hasForeground) {
            hasForeground = true;
            foreground = f.foreground;
        }
        if (f.hasTopBorder) {
            setBorderType(1, f.topBorderIndex);
            topBorderWidth = f.topBorderWidth;
            topBorderColor = f.topBorderColor;
        }
        if (f.hasLeftBorder) {
            setBorderType(2, f.leftBorderIndex);
            leftBorderWidth = f.leftBorderWidth;
            leftBorderColor = f.leftBorderColor;
        }
        if (f.hasRightBorder) {
            setBorderType(3, f.rightBorderIndex);
            rightBorderWidth = f.rightBorderWidth;
            rightBorderColor = f.rightBorderColor;
        }
        if (f.hasBottomBorder) {
            setBorderType(4, f.bottomBorderIndex);
            bottomBorderWidth = f.bottomBorderWidth;
            bottomBorderColor = f.bottomBorderColor;
        }
        if (f.hasInsideHorizontal) {
            hasInsideHorizontal = true;
            insideHorizontalIndex = f.insideHorizontalIndex;
            insideHorizontalWidth = f.insideHorizontalWidth;
            insideHorizontalColor = f.insideHorizontalColor;
        }
        if (f.hasInsideVertical) {
            hasInsideVertical = true;
            insideVerticalIndex = f.insideVerticalIndex;
            insideVerticalWidth = f.insideVerticalWidth;
            insideVerticalColor = f.insideVerticalColor;
        }
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    private List<Object> key() {
        return Arrays.asList(hasBackground, hasForeground, colorIndex, foreground, hasTopBorder, hasBottomBorder, hasLeftBorder,
            hasRightBorder, hasInsideHorizontal, hasInsideVertical, topBorderIndex, bottomBorderIndex, leftBorderIndex,
            rightBorderIndex, insideHorizontalIndex, insideVerticalIndex, topBorderWidth, bottomBorderWidth, leftBorderWidth,
            rightBorderWidth, insideHorizontalWidth, insideVerticalWidth, topBorderColor, bottomBorderColor, leftBorderColor,
            rightBorderColor, insideHorizontalColor, insideVerticalColor);
    }

    /** 各项都相同的格式相等。 */
    @Override
    public boolean equals(Object o) {
        return o instanceof CellStyleInfo && key().equals(((CellStyleInfo) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}
