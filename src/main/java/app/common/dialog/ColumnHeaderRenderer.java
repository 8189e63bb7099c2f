/*
 * Renders table header cells in the header's own colors and font, with a thin shadow-colored line
 * under each title and to its right. Once setColumn has stored a last column index, every render
 * rebuilds the non-raised border so that column loses its right line while the inner padding
 * stays. The raised bevel style is left as it is.
 */
package app.common.dialog;

import emo.ebeans.UIConstants;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table column header: title bar background and font, a separator line on the right and bottom (a raised button border when raised is true).
 */
public class ColumnHeaderRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;

    /** Index of the last column: no separator is drawn right of its header. */
    private int last = -1;

    public ColumnHeaderRenderer(boolean raised) {
        Color line = UIManager.getColor("controlShadow");
        // Matte insets 0,0,1,1 draw one pixel on the bottom and right only; the empty inner border
        // adds 4 pixels of padding on each side, scaled for DPI.
        setBorder(raised ? BorderFactory.createRaisedBevelBorder()
            : BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, line),
                BorderFactory.createEmptyBorder(0, UIConstants.DPIAdjust(4), 0, UIConstants.DPIAdjust(4))));
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus,
        int row, int column) {
        setText(value == null ? "" : value.toString());
        // The instanceof test leaves the raised bevel border alone, since only the compound form
        // has a right line to drop; while last is still -1, every column keeps its line.
        if (last >= 0 && getBorder() instanceof javax.swing.border.CompoundBorder) {
            setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, column == last ? 0 : 1,
                UIManager.getColor("controlShadow")), ((javax.swing.border.CompoundBorder) getBorder()).getInsideBorder()));
        }
        if (table != null && table.getTableHeader() != null) {
            setBackground(table.getTableHeader().getBackground());
            setForeground(table.getTableHeader().getForeground());
            setFont(table.getTableHeader().getFont());
        }
        return this;
    }

    /**
     * Sets the column index; after setting each column in turn, the last column is kept.
     */
    public void setColumn(int column) {
        last = column;
    }
}
