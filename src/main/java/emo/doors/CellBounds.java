/*
 * A CellRange subclass whose only change is that clone keeps the CellBounds type instead of
 * answering a plain CellRange.
 */
package emo.doors;

/**
 * Bounds of a cell range (as CellRange).
 */
public class CellBounds extends CellRange {
    public CellBounds(int startRow, int startCol, int endRow, int endCol) {
        super(startRow, startCol, endRow, endCol);
    }

    @Override
    public Object clone() {
        return new CellBounds(getStartRow(), getStartCol(), getEndRow(), getEndCol());
    }
}
