/*
 * Uses DefaultListCellRenderer for the selection colours and layout, then swaps in a ComboItem's
 * text and icon. Any other value keeps the default rendering.
 */
package emo.system.filebrowser;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * A row of the search box drop-down: a ComboItem's icon and text.
 */
class ComboItemRenderer extends DefaultListCellRenderer {
    ComboItemRenderer(RecentDocPanel owner, boolean compact, ComboField combo) {
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus) {
        super.getListCellRendererComponent(list, value, index, selected, focus);
        if (value instanceof ComboItem) {
            setText(((ComboItem) value).getText());
            setIcon(((ComboItem) value).getIcon());
        }
        return this;
    }
}
