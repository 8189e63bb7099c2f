/*
 * Combo box whose options are usually menu buttons. A custom renderer shows each button's text and
 * icon, falling back to the shared icon. Options, the initial selection and the listener are set
 * up in the constructor in that order.
 */
package emo.file.print.controls;

import emo.ebeans.UIConstants;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Option combo box of the print page: options are menu items (added by MenuData.addComponents), shown with text and icon.
 */
public class OptionComboBox extends JComboBox<Object> {
    /**
     * @param items the initial options, may be null
     * @param listener notified when the selection changes, may be null
     * @param selected the selected index (unused without options)
     * @param icon the icon shown for options without one, may be null
     * @param tip the tip, may be null
     */
    public OptionComboBox(Object[] items, ActionListener listener, int selected, Icon icon, String tip) {
        setFont(UIConstants.FONT);
        setToolTipText(tip);
        // A null items array adds no options.
        for (int i = 0; items != null && i < items.length; i++) {
            addItem(items[i]);
        }
        // An out-of-range index, such as -1, leaves the default selection.
        if (selected >= 0 && selected < getItemCount()) {
            setSelectedIndex(selected);
        }
        // The listener is added after the initial selection, so that selection sends it no event.
        if (listener != null) {
            addActionListener(listener);
        }
        setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean sel, boolean focus) {
                AbstractButton item = value instanceof AbstractButton ? (AbstractButton) value : null;
                // Buttons render by their text; any other value renders as it is.
                super.getListCellRendererComponent(list, item != null ? item.getText() : value, index, sel, focus);
                setIcon(item != null && item.getIcon() != null ? item.getIcon() : icon);
                return this;
            }
        });
    }
}
