/*
 * Wraps one menu of the main menu bar and finds controls on it by command number.
 */
package application.commandbars;

import emo.ebeans.EMenuItem;

import java.awt.Component;

import javax.swing.JMenu;

/**
 * 一个命令栏（菜单）。
 */
public class CommandBar {
    private final JMenu menu;

    CommandBar(JMenu menu) {
        this.menu = menu;
    }

    /** 命令号为 id 的控件（EMenuItem 的 order），没有时为 null。 */
    public CommandBarControl findControl(int id) {
        // Only direct items are searched, not submenus; the first item whose order matches wins,
        // and a new wrapper is returned each call.
        for (Component c : menu.getMenuComponents()) {
            if (c instanceof EMenuItem && ((EMenuItem) c).order == id) {
                return new CommandBarControl((EMenuItem) c);
            }
        }
        return null;
    }
}
