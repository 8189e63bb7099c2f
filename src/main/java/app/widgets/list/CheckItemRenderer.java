/*
 * Renders each list value as a check box, using one JCheckBox instance for every row.
 */
package app.widgets.list;

import emo.ebeans.UIConstants;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Draws a CheckItem as a check box and text.
 */
public class CheckItemRenderer extends JCheckBox implements ListCellRenderer<Object> {
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
        // Any value gets its string form as text, but only a checked CheckItem shows as checked.
        setText(String.valueOf(value));
        setSelected(value instanceof CheckItem && ((CheckItem) value).isSelected());
        setFont(UIConstants.FONT);
        setEnabled(list.isEnabled());
        // Because the same component paints every row, every property is reset on each call;
        // otherwise colors would carry over from the row drawn before.
        setBackground(selected ? list.getSelectionBackground() : list.getBackground());
        setForeground(selected ? list.getSelectionForeground() : list.getForeground());
        return this;
    }
}
