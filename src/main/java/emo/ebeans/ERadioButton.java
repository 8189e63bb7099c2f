/*
 * Transparent radio button in the shared UI font whose preferred height is fixed at one dialog
 * row; EButtonGroup.add fills the package-level group field that getButtonGroup returns.
 */
package emo.ebeans;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JRadioButton;

/**
 * Radio button, usually in an EButtonGroup.
 */
public class ERadioButton extends JRadioButton implements Groupable, Fireable {
    /** The button group it is in, set by EButtonGroup.add. */
    EButtonGroup group;

    public ERadioButton() {
        this(null, false, (char) 0);
    }

    public ERadioButton(String text, boolean selected, char mnemonic) {
        super(text, selected);
        setFont(UIConstants.FONT);
        setOpaque(false);
        // A zero char means no mnemonic; the no-argument constructor passes it.
        if (mnemonic != 0) {
            setMnemonic(mnemonic);
        }
    }

    /**
     * One dialog row (ITEM_SPACING) high, as the dialogs lay it out.
     */
    public Dimension getPreferredSize() {
        // The width is still computed from text and icon; only the height is overridden, so
        // placing it at its preferred size gives a row-high button.
        return new Dimension(super.getPreferredSize().width, UIConstants.DPIAdjust(20));
    }

    /**
     * Puts it at (x, y) in the container at its preferred size.
     */
    public void added(Container parent, int x, int y) {
        EBeanUtilities.added(this, parent, x, y, 0, 0);
    }

    public EButtonGroup getButtonGroup() {
        return group;
    }
}
