package emo.system;

import emo.ebeans.EMenuItem;
import emo.ebeans.data.MenuItemData;
import emo.ebeans.data.PluginInfo;
import emo.ebeans.data.PluginUtility;
import emo.ebeans.taskpane.ITaskPanel;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

import y8.plugin.config.PluginConstants;

/**
 * 程序中运行的插件，以及插件查找的命令栏（主窗口的菜单）和菜单项。插件是 PLUGIN_ROOT 中已安装的
 * jar 里登记为 emo.system.AppInfoProvider 服务（META-INF/services）的类，以程序环境为参数创建：
 * 主控（AppInfoProvider，如 EAppMainControl）给出各命令栏上的动作，窗格（Pluggable，如 EApplicationPane）
 * 显示在任务窗格中。
 */
public class PluginHost {
    /** 插件对象（Object[]），按载入的顺序。 */
    public Object plugins;

    /** 插件窗格在任务窗格中的编号从此起，按插件的序号。 */
    static final int PANE_ID = 0x10000;

    private final AppContext2 app;

    /** 已载入的 jar 的文件名。 */
    private final Set<String> loaded = new HashSet<String>();

    PluginHost(AppContext2 app) {
        this.app = app;
    }

    /**
     * 载入还没有载入的已安装插件（程序启动时，应用中心装好插件后），有主窗口时把它们接上去；
     * 一个 jar 载入失败时记下错误，不影响其他的。
     */
    public synchronized void load() {
        ArrayList<Object> list = new ArrayList<Object>(Arrays.asList(plugins instanceof Object[] ? (Object[]) plugins : new Object[0]));
        int first = list.size();
        File[] jars = new File(PluginConstants.PLUGIN_ROOT).listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            if (!loaded.add(jar.getName())) {
                continue;
            }
            try {
                URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
                URL services = loader.findResource("META-INF/services/" + AppInfoProvider.class.getName());
                if (services != null) {
                    try (InputStream in = services.openStream()) {
                        for (String name : new String(in.readAllBytes(), StandardCharsets.UTF_8).trim().split("\\s+")) {
                            list.add(PluginInfo.create(loader.loadClass(name), AppContext2.class, app, null, false));
                        }
                    }
                }
            } catch (Exception e) {
                ErrorLogger.log(jar.getName(), e);
            }
        }
        plugins = list.toArray();
        for (int i = first; i < list.size() && app.getMainFrame() != null; i++) {
            try {
                install(i, list.get(i));
            } catch (RuntimeException e) {
                ErrorLogger.log(list.get(i).getClass().getName(), e);
            }
        }
    }

    /**
     * 把第 index 个插件接到主窗口上。主控按每个命令栏（菜单）的标题答出它在这一栏上的动作（信息 1），
     * 动作成为该菜单末尾的一项，命令序号按 getMenuData 的编号；窗格的内容（query 17，名称为它的控件标识）
     * 成为“视图”菜单中的一项，选中时显示在任务窗格中。
     */
    private void install(int index, Object plugin) {
        MainFrame frame = app.getMainFrame();
        JMenuBar bar = frame.getJMenuBar();
        int order = 32512;
        for (int i = 0; plugin instanceof AppInfoProvider && i < bar.getMenuCount(); i++) {
            JMenu menu = bar.getMenu(i);
            Object action = PluginUtility.getPluginInfo(app, 1, index, null, menu.getText());
            if (action instanceof Action) {
                EMenuItem item = new EMenuItem((String) ((Action) action).getValue(Action.NAME), null, 0, order + menu.getItemCount());
                item.addActionListener((Action) action);
                menu.add(item);
            }
            order += menu.getItemCount();
        }
        if (plugin instanceof Pluggable && ((Pluggable) plugin).query(17, null) instanceof JComponent) {
            Pluggable pane = (Pluggable) plugin;
            JComponent view = (JComponent) pane.query(17, null);
            String name = view.getName() != null ? view.getName() : plugin.getClass().getSimpleName();
            view.setName(name);
            frame.addItem("视图", name, 0, doc -> app.getTaskPaneManager().showPanel(PANE_ID + index, name, () -> new ITaskPanel() {
                public JComponent getComponent() {
                    return view;
                }

                public int getMinHeight(int width) {
                    return view.getMinimumSize().height;
                }

                public void willBeRemoved() {
                    pane.dispatch(31, null);
                }

                public void hasBeenAdded() {
                    pane.dispatch(30, null);
                }

                public Object checkInfo(int id, Object value) {
                    pane.dispatch(id, value);
                    return null;
                }
            }));
        }
    }

    /**
     * 主窗口中标题为 ctrlid 的菜单（命令栏）的序号，从第 from 个找起；没有时为 -1。
     * @param owner 查找的插件的资源标识
     */
    public int findBarID(Object owner, Object bar, String ctrlid, int from) {
        JMenuBar menus = app.getMainFrame() == null ? null : app.getMainFrame().getJMenuBar();
        for (int i = Math.max(0, from); menus != null && i < menus.getMenuCount(); i++) {
            if (menus.getMenu(i).getText().equals(ctrlid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 菜单项 menuid 的数据：主窗口的菜单项从 32512 起按顺序编号；没有时为 null。
     */
    public MenuItemData getMenuData(int menuid, int flags) {
        JMenuBar menus = app.getMainFrame() == null ? null : app.getMainFrame().getJMenuBar();
        int n = menuid - 32512;
        for (int i = 0; menus != null && i < menus.getMenuCount(); i++) {
            JMenu menu = menus.getMenu(i);
            if (n < menu.getItemCount()) {
                return menu.getItem(n) == null ? null
                    : MenuItemData.create(i, menuid, 0, menu.getItem(n).getText(), (char) 0, menuid);
            }
            n -= menu.getItemCount();
        }
        return null;
    }
}
