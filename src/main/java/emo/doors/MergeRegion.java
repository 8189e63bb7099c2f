/*
 * Extends CellRange with a fixed attribute index for a merged area.
 */
package emo.doors;

/**
 * A merged cell range with its attributes (index in the cell attribute library; -1 when none).
 */
public class MergeRegion extends CellRange {
    /**
     * Index into the cell attribute library, or -1 when the region has none.
     */
    private final int attr;

    public MergeRegion(int startRow, int startCol, int endRow, int endCol, int attr) {
        super(startRow, startCol, endRow, endCol);
        this.attr = attr;
    }

    public int getRegionAttr() {
        return attr;
    }
}
