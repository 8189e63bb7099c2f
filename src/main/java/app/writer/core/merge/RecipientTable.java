/*
 * JTable that shows a select-all check box as the header of model column 1. Clicking that header
 * flips the box and writes the new state into column 1 of every row.
 */
package app.writer.core.merge;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Recipient list: column 1 is check boxes; its header is a "全选" box, and clicking the header checks or unchecks all recipients.
 */
public class RecipientTable extends JTable {
    /** Select-all box. */
    public final JCheckBox selectAllBox;

    public RecipientTable(TableModel model, boolean selectAll) {
        super(model);
        // The box is only painted by the header renderer and is never put in a container, so it
        // gets no clicks itself; the header mouse listener drives it.
        selectAllBox = new JCheckBox("", selectAll);
        // A table with one column or fewer gets no header box, but the listener is still added.
        if (model.getColumnCount() > 1) {
            getColumnModel().getColumn(1).setHeaderRenderer((t, v, s, f, r, c) -> selectAllBox);
            getColumnModel().getColumn(1).setPreferredWidth(24);
        }
        getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Converting to the model index keeps the header working after column 1 is dragged
                // to another place.
                if (convertColumnIndexToModel(columnAtPoint(e.getPoint())) == 1) {
                    selectAll(!selectAllBox.isSelected());
                }
            }
        });
    }

    /** Checks (on true) or unchecks all recipients. */
    public void selectAll(boolean on) {
        selectAllBox.setSelected(on);
        for (int i = 0; i < getModel().getRowCount(); i++) {
            getModel().setValueAt(on, i, 1);
        }
        // The header is repainted because the renderer's box changed without the header being
        // told.
        getTableHeader().repaint();
    }
}
