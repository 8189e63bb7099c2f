/*
 * Sets up an EButton as a flat, left-aligned task pane button with the description as its tooltip.
 */
package emo.ebeans.taskpane;

import javax.swing.Icon;
import javax.swing.SwingConstants;

import emo.ebeans.EButton;

/**
 * Task pane button: a left aligned flat button whose border shows on mouse-over, with the description as tip.
 */
public class ETPButton extends EButton {
    /**
     * @param title the button text
     * @param description the description, shown as tip, may be null
     * @param icon the icon, may be null
     */
    public ETPButton(String title, String description, Icon icon) {
        super(title, icon);
        setToolTipText(description);
        setHorizontalAlignment(SwingConstants.LEFT);
        setContentAreaFilled(false);
        setFocusPainted(false);
        setRolloverEnabled(true);
        setBorderPainted(false);
        // The border starts hidden and is turned on by any model change that leaves the button
        // hovered or pressed, so it shows only while the mouse is over it or it is held down.
        getModel().addChangeListener(e -> setBorderPainted(getModel().isRollover() || getModel().isPressed()));
    }
}
