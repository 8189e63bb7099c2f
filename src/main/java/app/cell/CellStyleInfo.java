/*
 * Mutable record of one table style part's fill and six border lines, each guarded by a has flag.
 * merge copies only the flagged items of another instance. setBorderType and the clear methods
 * keep each edge's flag and type in step. equals and hashCode compare every field through one
 * shared key list.
 */
package app.cell;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;

/**
 * Cell format of one part of a table style (whole table, banded rows, header row...): fill color (number in workbook color table 268435479),
 * pattern color, four edges and inner horizontal and vertical lines (line type -1 for none). hasXxx marks set items; merging takes only set items.
 */
public class CellStyleInfo implements Cloneable {
    /**
     * The fill uses colorIndex while the pattern uses a Color object; merge copies each of them
     * only when its flag is set.
     */
    public boolean hasBackground, hasForeground;
    public int colorIndex;
    public Color foreground;

    public boolean hasTopBorder, hasBottomBorder, hasLeftBorder, hasRightBorder, hasInsideHorizontal, hasInsideVertical;
    /**
     * -1 means no line type; each clear method restores it, together with width 0, a null color
     * and a false flag.
     */
    public int topBorderIndex = -1, bottomBorderIndex = -1, leftBorderIndex = -1, rightBorderIndex = -1,
        insideHorizontalIndex = -1, insideVerticalIndex = -1;
    public int topBorderWidth, bottomBorderWidth, leftBorderWidth, rightBorderWidth, insideHorizontalWidth, insideVerticalWidth;
    public Color topBorderColor, bottomBorderColor, leftBorderColor, rightBorderColor, insideHorizontalColor, insideVerticalColor;

    /** Creates a format with nothing set (owner is the workbook it belongs to). */
    public CellStyleInfo(Object owner) {
    }

    /** Whether border lines (four edges or inner lines) are set. */
    public boolean hasBorders() {
        // The fill and pattern flags are not counted.
        return hasTopBorder || hasBottomBorder || hasLeftBorder || hasRightBorder || hasInsideHorizontal || hasInsideVertical;
    }

    /**
     * Resets all four top edge fields, so merge and equals both see the edge as unset.
     */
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

    /** Sets the line type of edge side (1 top, 2 left, 3 right, 4 bottom) to type. */
    public void setBorderType(int side, int type) {
        // Any side other than 1, 2 or 3 is treated as the bottom edge, so 4 and unexpected values
        // both land there. Only the flag and the type change; width and color keep their old
        // values.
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

    /** Merges the set items of f into this format (overriding the same items here). */
    public void merge(CellStyleInfo f) {
        // Flagged items of f overwrite this object's values, and unflagged items leave them as
        // they are, so merging a part with nothing set changes nothing. The edges go through
        // setBorderType with sides 1-4, while the inner lines are set directly because
        // setBorderType has no case for them.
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
            // Field-by-field copy; the original and the clone share their Color objects.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lists every field in a fixed order so that equals and hashCode stay consistent; a field
     * added to the class must also be added here, or both methods will ignore it.
     */
    private List<Object> key() {
        return Arrays.asList(hasBackground, hasForeground, colorIndex, foreground, hasTopBorder, hasBottomBorder, hasLeftBorder,
            hasRightBorder, hasInsideHorizontal, hasInsideVertical, topBorderIndex, bottomBorderIndex, leftBorderIndex,
            rightBorderIndex, insideHorizontalIndex, insideVerticalIndex, topBorderWidth, bottomBorderWidth, leftBorderWidth,
            rightBorderWidth, insideHorizontalWidth, insideVerticalWidth, topBorderColor, bottomBorderColor, leftBorderColor,
            rightBorderColor, insideHorizontalColor, insideVerticalColor);
    }

    /** Formats with all items the same are equal. */
    @Override
    public boolean equals(Object o) {
        // Compares the two key lists element by element; Color entries are compared with
        // Color.equals, so colors with equal ARGB values match.
        return o instanceof CellStyleInfo && key().equals(((CellStyleInfo) o).key());
    }

    @Override
    public int hashCode() {
        // Derived from the same list as equals, so equal formats hash alike and instances can
        // serve as map keys.
        return key().hashCode();
    }
}
