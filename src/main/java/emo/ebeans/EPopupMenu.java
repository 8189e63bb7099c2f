package emo.ebeans;

import javax.swing.JPopupMenu;

/**
 * 弹出菜单。
 */
public class EPopupMenu extends JPopupMenu {
    public EPopupMenu() {
        setFont(UIConstants.FONT);
    }
}
