/*
 * Table model for the field-definition grid, where only the column whose header matches
 * FieldNamePanel's second column name can be edited.
 */
package app.datasource.ui;

import javax.swing.table.DefaultTableModel;

class FieldTableModel extends DefaultTableModel {

    final FieldNamePanel panel;

    FieldTableModel(FieldNamePanel panel) {
        super();
        this.panel = panel;
    }

    /**
     * Columns are matched by header text, so renaming that column in FieldNamePanel alone makes
     * every cell read-only.
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        // only the field name column can be edited
        if (this.getColumnName(column).equals("\u5b57\u6bb5\u540d")) {
            return true;
        }
        return false;
    }
}
