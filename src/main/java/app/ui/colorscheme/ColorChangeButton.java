/*
 * A button built through EButton's constructor, with the color scheme dialog as its last argument;
 * release strips every action listener so that the button no longer calls into anything.
 */
package app.ui.colorscheme;

import emo.ebeans.EButton;

import java.awt.Container;
import java.awt.event.ActionListener;

/**
 * "更改颜色" button: opens the color chooser for the color selected in the swatch table.
 */
public class ColorChangeButton extends EButton {
    public ColorChangeButton(String text, char mnemonic, Container parent, int x, int y, ColorSchemeDialog dialog) {
        super(text, mnemonic, parent, x, y, dialog);
    }

    /** Removes all listeners. */
    public void release() {
        // Loops over the array returned by getActionListeners, so removing listeners inside the
        // loop does not disturb the iteration.
        for (ActionListener l : getActionListeners()) {
            removeActionListener(l);
        }
    }
}
