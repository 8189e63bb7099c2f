package emo.ss.dialog.format;

import javax.swing.table.DefaultTableModel;

/**
 * 编辑链接对话框的表格：源、类型、状态，不能在表格中编辑。
 */
class LinkTableModel extends DefaultTableModel {
    LinkTableModel(LinkEditDialog owner, Object[][] rows, String[] columns) {
        super(rows, columns);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
