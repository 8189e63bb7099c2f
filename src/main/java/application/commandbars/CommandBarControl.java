/*
 * Wraps one menu item so a macro can replace what it does.
 */
package application.commandbars;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * 命令栏上的一个控件（菜单项）。
 */
public class CommandBarControl {
    private final JMenuItem item;

    CommandBarControl(JMenuItem item) {
        this.item = item;
    }

    /** 以 action 替换控件原来的动作，动作名为 name。 */
    public void setAction(String name, Object action) {
        // Every current listener is removed first, including any from
        // Application2.addCustomBarListener, so only the new action runs; action must be an
        // ActionListener or the cast fails.
        for (ActionListener l : item.getActionListeners()) {
            item.removeActionListener(l);
        }
        item.setActionCommand(name);
        item.addActionListener((ActionListener) action);
    }
}
