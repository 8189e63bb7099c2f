/*
 * Scans the plugin folder for jars, creates the classes each jar lists as AppInfoProvider
 * services, and keeps them in an array whose indexes identify the plugins from then on. Every menu
 * item and task pane a plugin gets is tagged with its index through the client property keyed by
 * PluginHost.class, or with the pane number PANE_ID + index. This tag is how unload finds them
 * again. Jars are keyed by name and modification time, so a replaced jar counts as gone plus new.
 * load, unload and install run together under load's lock, and getMenuData numbers menu items the
 * same way install does.
 */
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import y8.plugin.config.PluginConstants;

/**
 * Plugins running in the program, and the command bars (main window menus) and menu items plugins look up. Plugins are
 * classes in installed jars of PLUGIN_ROOT registered as emo.system.AppInfoProvider services (META-INF/services),
 * created with the program environment: main controls (AppInfoProvider, such as EAppMainControl) give the actions on
 * each command bar, panes (Pluggable, such as EApplicationPane) show in the task pane.
 */
public class PluginHost {
    /** Plugin objects (Object[]), in loading order. */
    public Object plugins;

    /** Plugin pane numbers in the task pane start here, by plugin index. */
    static final int PANE_ID = 0x10000;

    private final AppContext2 app;

    /** Loaded jars (file name and time of change) with the indexes of their plugins. */
    private final Map<String, List<Integer>> loaded = new HashMap<String, List<Integer>>();

    PluginHost(AppContext2 app) {
        this.app = app;
    }

    /**
     * Loads installed plugins not yet loaded (at start, after the app center installs or upgrades one) and hooks them to
     * the main window when there is one; takes out the plugins of jars gone (deleted, or replaced by an upgrade). A jar
     * that fails to load is logged without affecting the others.
     */
    public synchronized void load() {
        // The array is copied into a list so slots can be nulled and new plugins appended.
        // Installing then starts at the old length, so plugins already present are not hooked
        // twice.
        ArrayList<Object> list = new ArrayList<Object>(Arrays.asList(plugins instanceof Object[] ? (Object[]) plugins : new Object[0]));
        int first = list.size();
        File[] jars = new File(PluginConstants.PLUGIN_ROOT).listFiles((dir, name) -> name.endsWith(".jar"));
        List<String> keys = new ArrayList<String>();
        for (File jar : jars == null ? new File[0] : jars) {
            // keys stays aligned with jars by position, which the loading loop below relies on
            // through keys.get(j).
            keys.add(jar.getName() + "@" + jar.lastModified());
        }
        // If the plugin folder is missing, listFiles gives null and keys is empty, so every loaded
        // jar is taken out here.
        for (Iterator<Map.Entry<String, List<Integer>>> it = loaded.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, List<Integer>> jar = it.next();
            if (!keys.contains(jar.getKey())) {
                jar.getValue().forEach(i -> unload(i, list));
                it.remove();
            }
        }
        for (int j = 0; jars != null && j < jars.length; j++) {
            File jar = jars[j];
            if (loaded.containsKey(keys.get(j))) {
                continue;
            }
            List<Integer> indexes = new ArrayList<Integer>();
            // The jar is recorded before loading is tried, so a jar that throws is not retried
            // until its modification time changes. Plugins created before the failure keep their
            // indexes.
            loaded.put(keys.get(j), indexes);
            try {
                URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
                URL services = loader.findResource("META-INF/services/" + AppInfoProvider.class.getName());
                if (services != null) {
                    try (InputStream in = services.openStream()) {
                        // The whole service file is split on whitespace, so each token is a class
                        // name and a file naming two classes yields two plugins with consecutive
                        // indexes.
                        for (String name : new String(in.readAllBytes(), StandardCharsets.UTF_8).trim().split("\\s+")) {
                            list.add(PluginInfo.create(loader.loadClass(name), AppContext2.class, app, null, false));
                            indexes.add(list.size() - 1);
                        }
                    }
                }
            } catch (Exception e) {
                ErrorLogger.log(jar.getName(), e);
            }
        }
        plugins = list.toArray();
        // Hooking is done only while a main window exists. Its failure is logged per plugin, so
        // one bad plugin leaves the later ones installed.
        for (int i = first; i < list.size() && app.getMainFrame() != null; i++) {
            try {
                install(i, list.get(i));
            } catch (RuntimeException e) {
                ErrorLogger.log(list.get(i).getClass().getName(), e);
            }
        }
    }

    /**
     * Takes plugin index out: its slot in plugins empties (the indexes of the others stay), its menu items and pane go.
     */
    private void unload(int index, List<Object> list) {
        // The slot is set to null instead of removed, so the indexes of later plugins, and the
        // menu and pane tags built from them, stay valid.
        list.set(index, null);
        JMenuBar bar = app.getMainFrame() == null ? new JMenuBar() : app.getMainFrame().getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            // Items are walked from the end so that removing one does not shift the items still to
            // be checked.
            for (int j = bar.getMenu(i).getItemCount() - 1; j >= 0; j--) {
                JMenuItem item = bar.getMenu(i).getItem(j);
                if (item != null && Integer.valueOf(index).equals(item.getClientProperty(PluginHost.class))) {
                    bar.getMenu(i).remove(j);
                }
            }
        }
        // The pane is hidden first if it is the one showing, and only then dropped from the task
        // pane manager.
        if (app.getTaskPaneManager().getShownID() == PANE_ID + index) {
            app.getTaskPaneManager().hidePane();
        }
        app.getTaskPaneManager().removePanel(PANE_ID + index);
    }

    /**
     * Hooks plugin index to the main window. The main control answers its actions on each command bar (menu) by title
     * (info 1); an action becomes the last item of that menu, its command index numbered as in getMenuData; the pane's
     * content (query 17, named by its control id) becomes an item of the "视图" menu, shown in the task pane when chosen.
     */
    private void install(int index, Object plugin) {
        MainFrame frame = app.getMainFrame();
        JMenuBar bar = frame.getJMenuBar();
        // Numbers follow the item counts before each menu. For example, with 5 items in the first
        // menu, its new item gets 32517, and order becomes 32518 after that menu. A second menu
        // with 3 items then gives its new item 32521, which getMenuData(32521) maps back to item 3
        // of the second menu.
        int order = 32512;
        for (int i = 0; plugin instanceof AppInfoProvider && i < bar.getMenuCount(); i++) {
            JMenu menu = bar.getMenu(i);
            Object action = PluginUtility.getPluginInfo(app, 1, index, null, menu.getText());
            if (action instanceof Action) {
                EMenuItem item = new EMenuItem((String) ((Action) action).getValue(Action.NAME), null, 0, order + menu.getItemCount());
                item.addActionListener((Action) action);
                item.putClientProperty(PluginHost.class, index);
                menu.add(item);
            }
            order += menu.getItemCount();
        }
        // Only a JComponent answer to query 17 gets a menu item. Any other answer is left
        // unhooked.
        if (plugin instanceof Pluggable && ((Pluggable) plugin).query(17, null) instanceof JComponent) {
            Pluggable pane = (Pluggable) plugin;
            JComponent view = (JComponent) pane.query(17, null);
            // Fallback naming writes the class name back onto the view, so the menu item text and
            // the task pane title always match.
            String name = view.getName() != null ? view.getName() : plugin.getClass().getSimpleName();
            view.setName(name);
            // The panel factory is passed as a lambda, so a new ITaskPanel wrapper is built each
            // time the item is chosen. Its add and remove callbacks reach the plugin as dispatch
            // 30 and 31, and any other checkInfo is forwarded with its id.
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
            })).putClientProperty(PluginHost.class, index);
        }
    }

    /**
     * Index of the main window menu (command bar) titled ctrlid, searched from from; -1 when none.
     * @param owner resource id of the plugin searching
     */
    public int findBarID(Object owner, Object bar, String ctrlid, int from) {
        JMenuBar menus = app.getMainFrame() == null ? null : app.getMainFrame().getJMenuBar();
        // A negative from is clamped to 0. Titles are compared exactly, with case mattering, and
        // the first match at or after from wins.
        for (int i = Math.max(0, from); menus != null && i < menus.getMenuCount(); i++) {
            if (menus.getMenu(i).getText().equals(ctrlid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Data of menu item menuid: main window menu items are numbered in order from 32512; null when none.
     */
    public MenuItemData getMenuData(int menuid, int flags) {
        JMenuBar menus = app.getMainFrame() == null ? null : app.getMainFrame().getJMenuBar();
        // The offset is reduced by each menu's item count until it falls inside one menu. A menuid
        // below 32512 makes n negative, so the first menu is chosen, and getItem on a negative
        // index then throws.
        int n = menuid - 32512;
        for (int i = 0; menus != null && i < menus.getMenuCount(); i++) {
            JMenu menu = menus.getMenu(i);
            if (n < menu.getItemCount()) {
                // A separator gives a null item, so that number returns null too.
                return menu.getItem(n) == null ? null
                    : MenuItemData.create(i, menuid, 0, menu.getItem(n).getText(), (char) 0, menuid);
            }
            n -= menu.getItemCount();
        }
        return null;
    }
}
