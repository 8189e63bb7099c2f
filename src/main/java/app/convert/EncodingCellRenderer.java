/*
 * List renderer that draws each row like the default one, then grays the text of rows the model
 * marks as unsupported.
 */
package app.convert;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Row of the encoding list: encodings that cannot be used are shown in gray.
 */
class EncodingCellRenderer extends DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus) {
        super.getListCellRendererComponent(list, value, index, selected, focus);
        // The list's model must be an EncodingListModel; the gray also replaces the selection
        // foreground on selected rows.
        if (((EncodingListModel) list.getModel()).isUnsupported(index)) {
            setForeground(Color.GRAY);
        }
        return this;
    }
}
