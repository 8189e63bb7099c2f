/*
 * Renders combo box items given as {icon, text} arrays, showing the text with the icon beside it;
 * any other value is drawn as it is with no icon.
 */
package app.widget.renderer;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

/**
 * Renderer of the orientation combo box of the manuscript paper dialog: each item is {icon, text}.
 */
public class StationeryCellRenderer extends DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected,
        boolean focused) {
        Object[] item = value instanceof Object[] ? (Object[]) value : null;
        // Passing only the text to the superclass keeps its selection colors and font handling.
        super.getListCellRendererComponent(list, item == null ? value : item[1], index, selected, focused);
        // The icon is set after the superclass call, which would otherwise leave its own icon
        // choice in place.
        setIcon(item == null ? null : (Icon) item[0]);
        return this;
    }
}
