/*
 * Popup menu whose only addition is the shared UI font.
 */
package emo.ebeans;

import javax.swing.JPopupMenu;

/**
 * Popup menu.
 */
public class EPopupMenu extends JPopupMenu {
    public EPopupMenu() {
        setFont(UIConstants.FONT);
    }
}
