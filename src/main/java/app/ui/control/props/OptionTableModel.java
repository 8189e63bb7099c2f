/*
 * Keeps the {name, value} rows and headers given to DefaultTableModel but reports every cell as
 * not editable, so a JTable showing it never starts an in-cell editor.
 */
package app.ui.control.props;

import javax.swing.table.DefaultTableModel;

/**
 * 内容控件属性对话框中下拉列表选项的表格模型：各行为 {显示名称, 值}，只读（用“更改”按钮修改）。
 */
public class OptionTableModel extends DefaultTableModel {
    private static final long serialVersionUID = 1L;

    public OptionTableModel(Object[][] rows, Object[] columnNames) {
        super(rows, columnNames);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
