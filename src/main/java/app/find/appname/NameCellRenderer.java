package app.find.appname;

import emo.ebeans.UIConstants;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 名称管理器表格的单元格：文字，提示显示完整的文字。
 */
class NameCellRenderer extends DefaultTableCellRenderer {
    NameCellRenderer(NameManagerDialog owner) {
        setFont(UIConstants.FONT);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row,
        int column) {
        super.getTableCellRendererComponent(table, value, selected, false, row, column);
        setToolTipText(value == null || value.toString().isEmpty() ? null : value.toString());
        return this;
    }
}
