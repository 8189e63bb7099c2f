/*
 * Uses the default list cell rendering, then sets the tooltip to the value's full text on every
 * row, whatever its length. A null value shows as the text "null".
 */
package app.ui.renderer;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renderer of the file type list of integrated file options: each item is a type name followed by a folder; a folder too long is shown in full as a tooltip.
 */
public class FileTypeRenderer extends DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focused) {
        super.getListCellRendererComponent(list, value, index, selected, focused);
        setToolTipText(String.valueOf(value));
        return this;
    }
}
