package app.spreadsheet.grid;

import javax.swing.JTable;

/**
 * 工作表视图中的格子（窗口中的 JTable）：活动单元格和选定的区域。
 */
public class GridView {
    private final JTable table;

    public GridView(JTable table) {
        this.table = table;
    }

    /** 活动单元格所在的行（-1 为没有活动单元格）。 */
    public void setActiveIndex(int row) {
        if (row < 0) {
            table.getSelectionModel().setAnchorSelectionIndex(-1);
            table.getSelectionModel().setLeadSelectionIndex(-1);
        } else {
            table.setRowSelectionInterval(row, row);
        }
    }

    public GridView getSelectionModel() {
        return this;
    }

    /** 取消选定（repaint 时重画格子）。 */
    public void deSelectAll(boolean repaint) {
        table.clearSelection();
        if (repaint) {
            table.repaint();
        }
    }
}
