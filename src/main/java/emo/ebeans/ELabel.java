/*
 * Caption label in the shared UI font whose displayed mnemonic, through JLabel's labelFor link,
 * moves focus to another control. The static and instance added methods both hand placement at
 * absolute coordinates to EBeanUtilities.
 */
package emo.ebeans;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Label: text or icon with an optional mnemonic ("(T)" in the text is underlined, Alt+T focuses the linked control).
 */
public class ELabel extends JLabel {
    public ELabel() {
        this("");
    }

    public ELabel(String text) {
        super(text);
        setFont(UIConstants.FONT);
    }

    public ELabel(Icon icon) {
        super(icon);
        setFont(UIConstants.FONT);
    }

    public ELabel(String text, char mnemonic) {
        this(text);
        setMnemonic(mnemonic);
    }

    /**
     * Puts control comp at (x, y) in the container, width by height.
     */
    public static void add(Container parent, Component comp, int x, int y, int width, int height) {
        EBeanUtilities.added(comp, parent, x, y, width, height);
    }

    /**
     * Puts it at (x, y) in the container: as wide as the text, one control row high. It no longer shows and hides
     * with a control it captioned.
     */
    public void added(Container parent, int x, int y) {
        // Clearing the client property stored under the ETextComponent.class key is what detaches
        // this label from a control it captioned, before it is placed on its own.
        putClientProperty(ETextComponent.class, null);
        // Height is at least the standard row and grows only for a taller label: if DPIAdjust(22)
        // yields 22, a preferred height of 18 gives 22 and a preferred height of 30 keeps 30.
        EBeanUtilities.added(this, parent, x, y, getPreferredSize().width,
            Math.max(UIConstants.DPIAdjust(22), getPreferredSize().height));
    }

    /**
     * Sets the mnemonic.
     */
    public void setMnemonic(char mnemonic) {
        setDisplayedMnemonic(mnemonic);
    }

    /**
     * Returns the mnemonic's key code, 0 if none.
     */
    public int getMnemonic() {
        // Reads back JLabel's stored key code, which JLabel derived from the char given to
        // setMnemonic, so it need not equal that char's value.
        return getDisplayedMnemonic();
    }

    /**
     * Sets the control that gets the focus by the mnemonic.
     */
    public void labelFor(Component comp) {
        super.setLabelFor(comp);
    }
}
