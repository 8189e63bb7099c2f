/*
 * Builds an EButtonMenu for task panes with an icon and no text, passes the command number, width
 * type and flags on unchanged, and hides the focus ring.
 */
package emo.ebeans.taskpane;

import javax.swing.ImageIcon;

import emo.ebeans.EButtonMenu;

/**
 * Task pane icon menu button: a click pops up the menu.
 */
public class ETPMenu extends EButtonMenu {
    /**
     * @param id the command number
     * @param type the button width in the low 16 bits, the preferred width when 0
     * @param flag flag bits; with SHOW_ICON the icon shows
     */
    public ETPMenu(ImageIcon icon, int id, int type, int flag) {
        super(null, icon, id, type, flag);
        setFocusPainted(false);
    }
}
