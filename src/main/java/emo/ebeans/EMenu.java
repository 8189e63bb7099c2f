/*
 * Menu in the shared UI font whose size constructor forces only the dimensions given as positive,
 * keeping the computed preferred value for the other.
 */
package emo.ebeans;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JMenu;

/**
 * Menu.
 */
public class EMenu extends JMenu {
    /** Extra flag bits, set by the creator. */
    public int exFlag;

    public EMenu() {
        setFont(UIConstants.FONT);
    }

    public EMenu(String text, char mnemonic) {
        super(text);
        setFont(UIConstants.FONT);
        setMnemonic(mnemonic);
    }

    public EMenu(String text, Icon icon, char mnemonic) {
        this(text, mnemonic);
        setIcon(icon);
    }

    /**
     * @param exFlag extra flag bits
     * @param width the width, the preferred width when <= 0
     * @param height the height, the preferred height when <= 0
     */
    public EMenu(String text, int exFlag, int width, int height) {
        super(text);
        setFont(UIConstants.FONT);
        this.exFlag = exFlag;
        // For example, width 120 and height 0 fix the width at 120 while the height stays the one
        // computed from the text at this moment.
        if (width > 0 || height > 0) {
            Dimension d = getPreferredSize();
            setPreferredSize(new Dimension(width > 0 ? width : d.width, height > 0 ? height : d.height));
        }
    }
}
