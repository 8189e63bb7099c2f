package app.table.grid.model;

/**
 * 表格预览的数据：可见各行的单元格文字、它们之前的行数、各列的右边界和全部内容的大小。
 */
public interface TableModel {
    String[][] getCells();

    int getRowOffset();

    int[] getColumnPositions();

    int getContentWidth();

    int getContentHeight();
}
