/*
 * A radio button in a group of pattern choices whose drawing is left to AlignUi. That drawing
 * reads the package-private index, wrapMode and alignIcon fields. The accessible name and
 * description hold the option and group texts, so neither appears as button text.
 */
package app.widget.align;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.EDialog;
import emo.ebeans.ERadioButton;

import java.awt.Container;

import javax.swing.Icon;

/**
 * Pattern button: a one-of-a-group button showing the option's pattern (drawn by AlignUi), with the option's text in a label below.
 */
public class AlignButton extends ERadioButton {
    /** Index of the button in its group; AlignUi draws the pattern by it. */
    final int index;

    /** Whether the text in the pattern wraps (table alignment buttons). */
    boolean wrapMode;

    /** Pattern index; the button's index when -1. */
    int alignIcon = -1;

    public AlignButton(char mnemonic, boolean selected, int index) {
        // Characters below space mean no mnemonic and are passed on as 0. The button is built with
        // no text.
        super(null, selected, mnemonic >= ' ' ? mnemonic : 0);
        this.index = index;
        setFocusPainted(false);
    }

    /**
     * Places it at (x, y) of the container, sized width x height.
     */
    public void added(Container parent, int x, int y, int width, int height, EDialog dialog) {
        // Placement is handed to EBeanUtilities; the dialog argument is not read here.
        EBeanUtilities.added(this, parent, x, y, width, height);
    }

    /** Name of the button group (read by screen readers). */
    @Override
    @SuppressWarnings("deprecation")
    public void setLabel(String label) {
        // Overridden so that a group title becomes the accessible description rather than visible
        // label text. setGroupTitle goes through here.
        getAccessibleContext().setAccessibleDescription(label);
    }

    public void setGroupTitle(String title) {
        setLabel(title);
    }

    /** Name of the option (the label text below the button). */
    public void setLabelText(String text) {
        getAccessibleContext().setAccessibleName(text);
    }

    /** Image in the pattern. */
    public void setImage(Icon icon) {
        setIcon(icon);
    }

    /**
     * Same effect as setImage; the icon is drawn centred over the pattern by AlignUi.
     */
    public void setButtonIcon(Icon icon) {
        setIcon(icon);
    }

    public void setWrapMode(boolean wrap) {
        wrapMode = wrap;
    }

    /**
     * A value of -1 or less makes AlignUi fall back to the button's own index.
     */
    public void setAlignIcon(int icon) {
        alignIcon = icon;
    }
}
