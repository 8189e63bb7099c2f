/*
 * Table model for the recipient list in which the listed check-box columns report Boolean.class,
 * so JTable draws and edits them as check boxes, while every other cell is read-only.
 */
package app.writer.core.merge;

import javax.swing.table.DefaultTableModel;

/**
 * Data of the recipient list: row values and column names; columns set as check boxes (Boolean values) are editable, others not.
 */
public class PageMetrics extends DefaultTableModel {
    /**
     * Starts empty, so no column is editable until setCheckBoxColumns is called.
     */
    private int[] checkBoxColumns = {};

    public PageMetrics(Object[][] data, Object[] header) {
        super(data, header);
    }

    public void setCheckBoxColumns(int[] columns) {
        // The array is cloned, so later changes to the caller's array don't alter the model; a
        // null array throws.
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
