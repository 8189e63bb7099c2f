/*
 * Builds the name manager's table on owner.tableModel and stores the table and its column model in
 * the owner's fields, where the owner's methods use them. Selection changes and double clicks call
 * back into the owner. A header click updates the static sort state on NameManagerDialog, so the
 * chosen order outlives this dialog, and then reloads the table and the buttons.
 */
package app.find.appname;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.UIConstants;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Table listing names in the name manager: updates the buttons when the selection changes, double click edits a name, clicking a column header sorts by that column (again to reverse).
 */
class NameSearchBar extends JPanel {
    NameSearchBar(NameManagerDialog owner, ActionListener listener, FontMetrics metrics) {
        super(new BorderLayout());
        owner.reloadTable();
        JTable table = new JTable(owner.tableModel);
        table.setFont(UIConstants.FONT);
        table.setRowHeight(metrics.getHeight() + UIConstants.DPIAdjust(4));
        // With no default editor no cell can be edited, so a double click reaches the mouse
        // listener and edits the name instead.
        table.setDefaultEditor(Object.class, null);
        table.getTableHeader().setReorderingAllowed(false);
        owner.table = table;
        owner.columnModel = table.getColumnModel();
        // These are the preferred widths of the five columns before DPI scaling; the loop needs
        // the model to have at least this many columns.
        int[] widths = {100, 80, 150, 70, 80};
        for (int i = 0; i < widths.length; i++) {
            owner.columnModel.getColumn(i).setPreferredWidth(UIConstants.DPIAdjust(widths[i]));
        }
        owner.reloadTable();
        table.getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting() && owner.table.getRowCount() > 0) {
                owner.updateButtons();
            }
        });
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // rowAtPoint gives -1 below the last row, so a double click on empty space edits
                // nothing.
                if (e.getClickCount() == 2 && owner.table.rowAtPoint(e.getPoint()) >= 0) {
                    owner.editSelected();
                }
            }
        });
        table.getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int column = owner.table.columnAtPoint(e.getPoint());
                // Clicking the column already sorted ascending makes it descending; any other
                // click, including a third click on the same column, sorts ascending.
                boolean descending = column == NameManagerDialog.sortKey && !NameManagerDialog.sortDescending;
                NameManagerDialog.sortKey = column;
                NameManagerDialog.sortDescending = descending;
                owner.reloadTable();
                owner.updateButtons();
            }
        });
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /**
     * Puts it at (x, y) of the container, at its preferred size.
     */
    public void added(Container parent, int x, int y) {
        EBeanUtilities.added(this, parent, x, y, 0, 0);
    }
}
