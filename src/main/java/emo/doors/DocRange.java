package emo.doors;

/**
 * 数据源中的一块单元格区域（起止行列），即 CellRange。
 */
public class DocRange extends CellRange {
    public DocRange(int startRow, int startCol, int endRow, int endCol) {
        super(startRow, startCol, endRow, endCol);
    }
}
