package emo.doors;

/**
 * 选定的单元格区域（查阅向导第一步选定的数据区域）。
 */
public class Selection extends CellRange {
    public Selection(int startRow, int startCol, int endRow, int endCol) {
        super(startRow, startCol, endRow, endCol);
    }
}
