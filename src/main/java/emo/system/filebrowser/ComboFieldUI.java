/*
 * A combo box UI that gives the value area the full inner width when an arrow button exists, and
 * supplies a ComboFieldPopup as the popup. Without a button, a square of the inner height is
 * reserved on the right, or on the left for right-to-left orientation.
 */
package emo.system.filebrowser;

import emo.ebeans.EComboBox;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.plaf.basic.ComboPopup;

public class ComboFieldUI extends EComboBox.UI {

    /**
     * @see javax.swing.plaf.basic.BasicComboBoxUI#rectangleForCurrentValue()
     */
    @Override
    protected Rectangle rectangleForCurrentValue() {
        int width = comboBox.getWidth();
        int height = comboBox.getHeight();
        Insets insets = getInsets();
        // The reserved square is the inner height; for example, height 30 with top and bottom
        // insets of 2 gives 26.
        int buttonSize = height - (insets.top + insets.bottom);
        // When an arrow button exists, no space is reserved, so the value area spans the whole
        // width between the insets.
        if (arrowButton != null) {
            buttonSize = 0;
        }
        // Example with width 200, all insets 2, height 30 and no button: left-to-right gives
        // Rectangle(2, 2, 170, 26), while right-to-left moves x to 28 with the same size.
        if (isLeftToRight2(comboBox)) {
            return new Rectangle(insets.left, insets.top,
                                 width
                                 - (insets.left + insets.right
                                    + buttonSize),
                                 height
                                 - (insets.top + insets.bottom));
        } else {
            return new Rectangle(insets.left + buttonSize,
                                 insets.top,
                                 width
                                 - (insets.left + insets.right
                                    + buttonSize),
                                 height
                                 - (insets.top + insets.bottom));
        }
    }

    /**
     * Returns true if the component's orientation is left to right.
     *
     * @param c a <code>Component</code> whose orientation is being queried
     * @return true if the component's orientation is left to right,
     *         false otherwise.
     */
    static boolean isLeftToRight2(Component c) {
        return c.getComponentOrientation().isLeftToRight();
    }

    @Override
    protected ComboPopup createPopup() {
        ComboFieldPopup popup = new ComboFieldPopup(comboBox);
        // Makes the combo the popup's accessible parent, so assistive tools see the popup as part
        // of the combo.
        popup.getAccessibleContext().setAccessibleParent(comboBox);
        return popup;
    }


}
