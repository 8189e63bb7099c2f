/*
 * A BasicComboPopup that sizes its scroll pane from the combo box width and its maximum row count
 * each time the location is taken. Mouse releases on the list go through an overridable
 * mouseReleased, which commits the row under the list selection and closes the popup.
 */
package emo.ebeans;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Popup list of a combo box; subclasses may take the popup location and adjust size and place before showing it.
 */
@SuppressWarnings("rawtypes")
public class EComboPopup extends BasicComboPopup {
    public EComboPopup(JComboBox combo) {
        super(combo);
    }

    /**
     * Sizes the list's scroll pane by the combo box size and the most rows; returns the popup's location in the combo box.
     */
    protected Point getPopupLocation() {
        Insets insets = getInsets();
        // The popup's own insets are taken off the combo width, so that the popup with its border
        // is no wider than the combo box.
        Dimension size = new Dimension(comboBox.getWidth() - insets.left - insets.right,
            getPopupHeightForRowCount(comboBox.getMaximumRowCount()));
        // y = the combo height puts the popup just below the box; computePopupBounds may move it
        // so it stays on the screen.
        Rectangle bounds = computePopupBounds(0, comboBox.getHeight(), size.width, size.height);
        Dimension scroll = bounds.getSize();
        // Maximum, preferred and minimum sizes are all set, so the layout cannot stretch or shrink
        // the list away from the computed size.
        scroller.setMaximumSize(scroll);
        scroller.setPreferredSize(scroll);
        scroller.setMinimumSize(scroll);
        list.revalidate();
        return bounds.getLocation();
    }

    /**
     * Mouse released on the list: selects the item under it and closes the popup. Subclasses may change this.
     */
    public void mouseReleased(MouseEvent e) {
        // Releases on an empty list or with no row selected change nothing and leave the popup
        // open.
        if (e.getSource() == list && list.getSelectedIndex() >= 0) {
            comboBox.setSelectedIndex(list.getSelectedIndex());
            comboBox.setPopupVisible(false);
        }
    }

    /**
     * Mouse releases on the list go to mouseReleased.
     */
    @Override
    protected MouseListener createListMouseListener() {
        // Replaces the basic list mouse listener with one that handles only releases, so
        // subclasses change the behaviour by overriding mouseReleased.
        return new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                EComboPopup.this.mouseReleased(e);
            }
        };
    }
}
