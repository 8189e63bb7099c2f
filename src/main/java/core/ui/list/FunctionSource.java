/*
 * Draws list items as check boxes, reusing this single component for every cell, as Swing
 * renderers do.
 */
package core.ui.list;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renderer of a check list: draws each item as a check box, checked when its PreviewPanel item is selected.
 */
public class FunctionSource extends JCheckBox implements ListCellRenderer<Object> {
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
        boolean cellHasFocus) {
        setText(String.valueOf(value));
        // Only PreviewPanel items can show a check; any other value is drawn unchecked with its
        // string form.
        setSelected(value instanceof PreviewPanel && ((PreviewPanel) value).isSelected());
        setFont(list.getFont());
        setEnabled(list.isEnabled());
        // Opaque, so the selection background set below is actually painted.
        setOpaque(true);
        setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
        return this;
    }
}
