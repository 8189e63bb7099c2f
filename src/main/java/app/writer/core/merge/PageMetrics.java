package app.writer.core.merge;

import javax.swing.table.DefaultTableModel;

/**
 * 收件人列表的数据：各行的值和列名，指定为复选框的列（值为 Boolean）可以编辑，其他列不能。
 */
public class PageMetrics extends DefaultTableModel {
    private int[] checkBoxColumns = {};

    public PageMetrics(Object[][] data, Object[] header) {
        super(data, header);
    }

    public void setCheckBoxColumns(int[] columns) {
        checkBoxColumns = columns.clone();
    }

    private boolean isCheckBox(int column) {
        return java.util.Arrays.stream(checkBoxColumns).anyMatch(c -> c == column);
    }

    public Class<?> getColumnClass(int column) {
        return isCheckBox(column) ? Boolean.class : Object.class;
    }

    public boolean isCellEditable(int row, int column) {
        return isCheckBox(column);
    }
}
