package app.sheet.view;

/**
 * 工作簿窗口中的活动单元格：移到别处时选定它。
 */
public class CellCursor {
    private final javax.swing.JTable table;

    public CellCursor(javax.swing.JTable table) {
        this.table = table;
    }

    public void moveTo(int row, int column) {
        table.changeSelection(row, column, false, false);
    }
}
