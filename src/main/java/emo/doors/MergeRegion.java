package emo.doors;

/**
 * 合并的单元格区域，带区域的属性（单元格属性库中的序号，没有时为 -1）。
 */
public class MergeRegion extends CellRange {
    private final int attr;

    public MergeRegion(int startRow, int startCol, int endRow, int endCol, int attr) {
        super(startRow, startCol, endRow, endCol);
        this.attr = attr;
    }

    public int getRegionAttr() {
        return attr;
    }
}
