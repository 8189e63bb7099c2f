/*
 * Shows one code-driven tooltip at a time in a popup shared by the whole application. The static
 * popup and the type of the current tip let a caller replace any tip with new text, or close only
 * a tip of its own type with null text.
 */
package emo.ebeans;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;

/**
 * Tip shown under code control: text below a point of a control, until replaced by another tip or closed.
 */
public class ToolTip extends JToolTip {
    /**
     * A single popup for the whole application, so a new tip always replaces the old one.
     */
    private static Popup popup;

    /**
     * Type of the tip last shown; a null text closes only a tip of this type.
     */
    private static int current;

    public ToolTip(String text) {
        setFont(UIConstants.FONT);
        setTipText(text);
    }

    /**
     * Shows tip text below (x, y) of control c, replacing the tip shown.
     * A null text closes the tip, but only one of the same type.
     * @param type the kind of tip, a different negative number per panel
     */
    public static void startTip(Component c, String text, int type, int x, int y) {
        // New text closes any tip. Null text closes only a matching type, so closing with -3
        // leaves a -2 tip open.
        if (popup != null && (text != null || type == current)) {
            popup.hide();
            popup = null;
        }
        // Control must be showing, since getLocationOnScreen throws for a component that is not on
        // screen.
        if (text == null || c == null || !c.isShowing()) {
            return;
        }
        Point p = c.getLocationOnScreen();
        current = type;
        // The tip sits 20 scaled pixels below (x, y), relative to the control's top-left corner on
        // screen.
        popup = PopupFactory.getSharedInstance().getPopup(c, new ToolTip(text), p.x + x,
            p.y + y + UIConstants.DPIAdjust(20));
        popup.show();
    }
}
