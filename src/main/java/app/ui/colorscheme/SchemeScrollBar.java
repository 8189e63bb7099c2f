/*
 * A plain vertical JScrollBar; the dialog argument is accepted but not stored.
 */
package app.ui.colorscheme;

import javax.swing.JScrollBar;

/**
 * Vertical scroll bar of the color scheme list (the dialog sets its range from the list height and moves the viewport with it).
 */
public class SchemeScrollBar extends JScrollBar {
    public SchemeScrollBar(ColorSchemeDialog dialog) {
        super(VERTICAL);
    }
}
