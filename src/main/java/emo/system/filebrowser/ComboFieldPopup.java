/*
 * A popup for ComboField that widens its scroller, shifts itself relative to the combo, and opens
 * the clicked entry straight away when the list is left-clicked. show() sizes and places the popup
 * only while the combo is on screen, then mirrors the combo's selection into the list.
 * mouseReleased handles releases on the list itself and passes every other source to the base
 * popup.
 */
package emo.system.filebrowser;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.EComboBox;
import emo.ebeans.EComboPopup;
import emo.ebeans.UIConstants;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;

public class ComboFieldPopup extends EComboPopup {
    /**
     * 主构造方法
     */
    public ComboFieldPopup(JComboBox combo) {
        super(combo);
    }

    @Override
    public void show() {
        if (comboBox.isShowing()) {
            Point popupLocation = super.getPopupLocation();
            Dimension preferredSize = scroller.getPreferredSize();
            if (preferredSize.width > 0) {
                // Adds 25 DPI-adjusted pixels per side, so a 200-wide scroller at scale 1 becomes
                // 250; a zero width is left as it is.
                scroller.setPreferredSize(new Dimension(preferredSize.width + (2 * UIConstants.DPIAdjust(25)), preferredSize.height));
            }
            // The popup appears 30 pixels left of and 5 pixels below the base location.
            show(comboBox,
                 popupLocation.x - UIConstants.DPIAdjust(30),
                 popupLocation.y + UIConstants.DPIAdjust(5));
        }
        // This runs even when the combo is not showing; index -1 means nothing is selected, so the
        // list selection is cleared.
        int selectedIndex = comboBox.getSelectedIndex();
        if (selectedIndex == -1) {
            list.clearSelection();
        } else {
            list.setSelectedIndex(selectedIndex);
            list.ensureIndexIsVisible(selectedIndex);
        }
    }

    @Override
    public void mouseReleased(MouseEvent li) {
        if ((Component) li.getSource() == list) {
            if (EBeanUtilities.isLeftButton(li)) {
                if (comboBox instanceof EComboBox) {
                    ((EComboBox) comboBox).setMode(4);
                }
                comboBox.setPopupVisible(false);

                // The clicked list index is copied into the combo before the model's selected item
                // is read, so openItem receives the entry under the click.
                comboBox.setSelectedIndex(list.getSelectedIndex());
                RecentDocPanel.openItem((ComboItem) comboBox.getModel().getSelectedItem());
            }
        } else {
            super.mouseReleased(li);
        }
    }
}
