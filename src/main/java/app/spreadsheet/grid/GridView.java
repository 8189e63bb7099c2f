/*
 * Wraps a JTable to set the active row and clear the selection. getSelectionModel returns this
 * same wrapper, so callers that expect a selection model reach these methods through it.
 */
package app.spreadsheet.grid;

import javax.swing.JTable;

/**
 * The grid of a sheet view (the window's JTable): active cell and selection.
 */
public class GridView {
    private final JTable table;

    public GridView(JTable table) {
        this.table = table;
    }

    /** Row of the active cell (-1 when there is none). */
    public void setActiveIndex(int row) {
        // A negative row clears the anchor and lead indexes instead of selecting, because a
        // negative index is out of range for setRowSelectionInterval.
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

    /** Clears the selection (repaint repaints the grid). */
    public void deSelectAll(boolean repaint) {
        table.clearSelection();
        if (repaint) {
            table.repaint();
        }
    }
}
