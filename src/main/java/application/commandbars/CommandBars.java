/*
 * Looks up menus of the main frame's menu bar by title, reading the bar anew on each call.
 */
package application.commandbars;

import emo.system.AppContext2;

import javax.swing.JMenuBar;

/**
 * 程序的命令栏：主窗口菜单栏上的菜单。
 */
public class CommandBars {
    private final AppContext2 app;

    public CommandBars(AppContext2 app) {
        this.app = app;
    }

    /** 标题为 name 的命令栏，没有时为 null。 */
    public CommandBar getCommandBar(String name) {
        JMenuBar bar = app.getMainFrame().getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            // Exact, case-sensitive match on the menu text; the first match wins and a new
            // CommandBar wraps it.
            if (bar.getMenu(i).getText().equals(name)) {
                return new CommandBar(bar.getMenu(i));
            }
        }
        return null;
    }
}
