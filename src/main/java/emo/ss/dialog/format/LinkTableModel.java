/*
 * Wraps a standard Swing table model around the given rows and column names and refuses in-place
 * editing for every cell.
 */
package emo.ss.dialog.format;

import javax.swing.table.DefaultTableModel;

/**
 * Table of the edit links dialog: source, type, status; not editable in the table.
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
