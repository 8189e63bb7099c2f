/*
 * Draws name manager cells in the UI font and shows each cell's full text as its tooltip.
 */
package app.find.appname;

import emo.ebeans.UIConstants;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell of the name manager's table: text, with the full text as tooltip.
 */
class NameCellRenderer extends DefaultTableCellRenderer {
    NameCellRenderer(NameManagerDialog owner) {
        setFont(UIConstants.FONT);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row,
        int column) {
        // Passes false for focus, so the focused cell is drawn without a focus border; empty or
        // null text sets no tooltip.
        super.getTableCellRendererComponent(table, value, selected, false, row, column);
        setToolTipText(value == null || value.toString().isEmpty() ? null : value.toString());
        return this;
    }
}
