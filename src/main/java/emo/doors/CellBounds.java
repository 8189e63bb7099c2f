package emo.doors;

/**
 * 单元格区域的边界（同 CellRange）。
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
