/*
 * Tests that plugins reach the running program. setUp writes a jar listing Greeter and Notes into
 * the plugin folder before the program starts. serve publishes Counter and CounterNotes through a
 * local StoreServer whose port goes into a system property. The tests then use the menu items and
 * panes the plugins add, install the store plugin through the store window, upgrade it to a newer
 * file and delete it. Tests may run in either order, so the upgrade test installs the store plugin
 * only when it is missing.
 */
package emo.system;

import static emo.system.Gui.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.plugin.Context;
import application.commandbars.EAppMainControl;
import application.commandbars.EApplicationPane;
import application.commandbars.EIOAction;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.swing.JMenuItem;
import javax.swing.JPanel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import y8.plugin.appview.AppItemPanel;
import y8.plugin.config.PluginConstants;
import y8.plugin.server.StoreServer;

/**
 * Installed plugins reach the program: a plugin jar in the plugin folder at start, and one installed
 * through 工具 > 应用中心 from the store server replacement.
 */
public class PluginLoadTest {
    /**
     * Replaced by each serve call, which closes the previous server first; tearDown closes the
     * last one.
     */
    private static StoreServer server;

    /**
     * Store data folder: apps holds the app properties, files holds the jars, and types.properties
     * holds the type names.
     */
    private static File data;

    /** A plugin whose action goes on the bar named barId, recording the menu ids it is performed with. */
    public static class Greeter extends EAppMainControl {
        /**
         * Static and inherited by Counter, so ids from both plugins end up in this one list, and
         * the store tests read Greeter.performed too.
         */
        static final List<Integer> performed = new ArrayList<Integer>();

        String barId = "工具", name = "问候";

        public Greeter(AppContext2 app) {
            super(app);
        }

        protected Object getAppInfo(int varid, int flags, Object varptr) {
            // varid 3 answers with the name. varid 1 answers with an action only when varptr is
            // this plugin's bar; every other request gets null.
            return varid == 3 ? name : varid == 1 && barId.equals(varptr) ? new EIOAction() {
                {
                    putValue(NAME, name);
                }

                protected void performAccelerator(int menuid) {
                    performed.add(menuid);
                }
            } : null;
        }
    }

    /** The same plugin as the store serves it, on the edit menu. */
    public static class Counter extends Greeter {
        public Counter(AppContext2 app) {
            super(app);
            // Assigned after super returns, so the new bar and name take effect only because
            // getAppInfo reads the fields each time it is asked.
            barId = "编辑";
            name = "计数";
        }
    }

    /** A pane whose content is named 便笺, recording the states it is told. */
    public static class Notes extends EApplicationPane {
        static final List<Integer> states = new ArrayList<Integer>();

        final JPanel view = new JPanel();

        public Notes(AppContext2 app) {
            view.setName("便笺");
        }

        protected void statusChanged(int deviceid, int flags, Object status) {
            // Shared with CounterNotes, like performed, so the states sent to both panes collect
            // here.
            states.add(deviceid);
        }

        protected Object getAppInfo(int varid, int flags, Object varptr) {
            return varid == 17 ? view : null;
        }
    }

    /** The pane of the store's plugin, named 计数便笺. */
    public static class CounterNotes extends Notes {
        public CounterNotes(AppContext2 app) {
            super(app);
            view.setName("计数便笺");
        }
    }

    private static void jar(File file, Class<?>... plugins) throws Exception {
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(file))) {
            // Writes only a service list for emo.system.AppInfoProvider, one class name per line;
            // the class files themselves are not added to the jar.
            jar.putNextEntry(new ZipEntry("META-INF/services/emo.system.AppInfoProvider"));
            for (Class<?> c : plugins) {
                jar.write((c.getName() + "\n").getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    @BeforeClass
    public static void setUp() throws Exception {
        File root = Files.createTempDirectory("plugins").toFile();
        new File(root, "install").mkdirs();
        System.setProperty("eio.install.path", new File(root, "install").getPath() + File.separator);
        new File(PluginConstants.PLUGIN_ROOT).mkdirs();
        // The greeter jar, the store data and the server port all have to be in place before
        // Gui.start, because the first test expects the plugin to be loaded at start.
        jar(new File(PluginConstants.PLUGIN_ROOT, "greeter_1.0.jar"), Greeter.class, Notes.class);
        data = new File(root, "data");
        new File(data, "apps").mkdirs();
        new File(data, "files").mkdirs();
        Files.write(new File(data, "types.properties").toPath(), "1=办公工具\n".getBytes(StandardCharsets.UTF_8));
        serve("count_1.0.jar", "2024-05-10");
        Gui.start();
    }

    /** The store serves 计数器 (Counter and CounterNotes) as file file of date date. */
    private static void serve(String file, String date) throws Exception {
        Properties p = new Properties();
        p.setProperty("type", "1");
        p.setProperty("name", "计数器");
        p.setProperty("file", file);
        p.setProperty("price", "0");
        p.setProperty("date", date);
        // apps/1.properties is rewritten on every call, so the store lists the single app 计数器 with
        // whatever file and date were passed last.
        try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(data, "apps/1.properties")), StandardCharsets.UTF_8)) {
            p.store(w, null);
        }
        jar(new File(data, "files/" + file), Counter.class, CounterNotes.class);
        if (server != null) {
            server.close();
        }
        // A new server on port 0 gets a free port; the port that start returns is published
        // through plugin.server.port.
        server = new StoreServer(data);
        System.setProperty("plugin.server.port", String.valueOf(server.start(0)));
    }

    @AfterClass
    public static void tearDown() {
        server.close();
    }

    /**
     * Searches depth first for the first showing component of the given type that passes the test.
     * It returns null instead of failing, so await can keep polling until the component appears.
     */
    private static <T extends Component> T find(Container root, Class<T> type, java.util.function.Predicate<T> test) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && c.isShowing() && test.test(type.cast(c))) {
                return type.cast(c);
            }
            T found = c instanceof Container ? find((Container) c, type, test) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aPluginInTheFolderAtStartGivesItsActionAndPane() {
        AppContext2 app = Gui.start();
        JMenuItem greet = Gui.findItem("工具", "问候");
        Gui.onEdt(() -> greet.doClick(0));
        int id = Greeter.performed.get(Greeter.performed.size() - 1);
        // The action is performed with a menu id; adding 32512 gives the menu data key, whose
        // caption must be the plugin's name.
        assertEquals("问候", app.menus.getMenuData(32512 + id, 0).caption);

        Gui.menuAndWait("视图", "便笺");
        // The registry's plugin array follows the order of the service list: Greeter first, then
        // Notes.
        Notes notes = (Notes) ((Object[]) app.getPluginRegistry().plugins)[1];
        assertTrue(notes.view.isShowing());
        assertTrue(Notes.states.contains(30));
        Greeter greeter = (Greeter) ((Object[]) app.getPluginRegistry().plugins)[0];
        // The pane this plugin adds is expected at PluginHost.PANE_ID + 1.
        assertEquals(PluginHost.PANE_ID + 1, greeter.getTaskPanelID("便笺"));
        Gui.onEdt(() -> app.getTaskPaneManager().hidePane());
    }

    @Test
    public void aPluginInstalledFromTheStoreIsLoaded() {
        Gui.menuAndWait("工具", "应用中心");
        Context store = await(() -> find(Gui.start().getMainFrame().getContentPane(), Context.class, c -> true));
        AppItemPanel row = await(() -> find(store, AppItemPanel.class, r -> r.getApp().getName().equals("计数器")));
        Gui.onEdt(() -> row.getActionButton().doClick(0));
        JMenuItem count = await(() -> {
            // findItem fails with an AssertionError while the menu item is missing. That error is
            // turned into null so await keeps polling.
            try {
                return Gui.findItem("编辑", "计数");
            } catch (AssertionError e) {
                return null;
            }
        });
        Gui.onEdt(() -> count.doClick(0));
        int id = Greeter.performed.get(Greeter.performed.size() - 1);
        assertEquals("计数", Gui.start().menus.getMenuData(32512 + id, 0).caption);
        Gui.onEdt(() -> Gui.start().host.showPanel(null, null));
    }

    /** Number of items labelled item in main window menu menu (on the event thread). */
    private static int items(String menu, String item) {
        javax.swing.JMenuBar bar = Gui.start().getMainFrame().getJMenuBar();
        int n = 0;
        for (int i = 0; i < bar.getMenuCount(); i++) {
            // The menu-name check sits in the loop condition, so other menus are skipped without
            // counting. getItem returns null for separators, hence the null check.
            for (int j = 0; bar.getMenu(i).getText().equals(menu) && j < bar.getMenu(i).getItemCount(); j++) {
                n += bar.getMenu(i).getItem(j) != null && item.equals(bar.getMenu(i).getItem(j).getText()) ? 1 : 0;
            }
        }
        return n;
    }

    /** Non-null plugins of class type running. */
    private static long running(Class<?> type) {
        // isInstance is false for null, so empty slots in the plugin array are not counted.
        return java.util.Arrays.stream((Object[]) Gui.start().getPluginRegistry().plugins).filter(type::isInstance).count();
    }

    @Test
    public void anUpgradedPluginIsThereOnceAndADeletedOneGoes() throws Exception {
        Gui.menuAndWait("工具", "应用中心");
        Context store = await(() -> find(Gui.start().getMainFrame().getContentPane(), Context.class, c -> true));
        AppItemPanel row = await(() -> find(store, AppItemPanel.class, r -> r.getApp().getName().equals("计数器")));
        if (app.plugin.PluginRegistry.getPlugin(1, 1) == null) {
            Gui.onEdt(() -> row.getActionButton().doClick(0));
        }
        await(() -> items("编辑", "计数") == 1);
        // Serving a new file dated one day ahead (86400000 ms) makes the store's copy newer than
        // the installed one.
        serve("count_1.1.jar", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 86400000L)));
        // With the check time set to 0, the next opening of the store is expected to show the
        // upgrade prompt for 计数器.
        app.plugin.PluginRegistry.setCheckedAt(0);
        Object[] before = (Object[]) Gui.start().getPluginRegistry().plugins;
        Gui.menu("工具", "应用中心");
        Gui.click(Gui.dialog("计数器  升级提示"), "立即升级");
        // The plugin array grows on upgrade, yet exactly one Counter runs and each of its menu
        // items exists once, so the old version was replaced rather than added alongside.
        await(() -> ((Object[]) Gui.start().getPluginRegistry().plugins).length > before.length && running(Counter.class) == 1
            && items("编辑", "计数") == 1 && items("视图", "计数便笺") == 1);
        Gui.menuAndWait("视图", "计数便笺");
        CounterNotes notes = (CounterNotes) java.util.Arrays.stream((Object[]) Gui.start().getPluginRegistry().plugins)
            .filter(CounterNotes.class::isInstance).findFirst().get();
        assertTrue(notes.view.isShowing());

        Context again = await(() -> find(Gui.start().getMainFrame().getContentPane(), Context.class, c -> true));
        javax.swing.JList<?> categories = await(() -> find(again, javax.swing.JList.class, l -> true));
        // Selecting the last category shows an installed app's row, a different AppItemPanel class
        // that carries the 删除 button.
        Gui.onEdt(() -> categories.setSelectedIndex(categories.getModel().getSize() - 1));
        y8.plugin.ui.app.AppItemPanel installed = await(() -> find(again, y8.plugin.ui.app.AppItemPanel.class, r -> true));
        Gui.click(installed, "删除");
        // Deleting must remove both menu items and stop both plugin instances; the pane's view
        // then leaves the screen.
        await(() -> items("编辑", "计数") == 0 && items("视图", "计数便笺") == 0 && running(Counter.class) + running(CounterNotes.class) == 0);
        assertFalse(notes.view.isShowing());
        Gui.onEdt(() -> Gui.start().host.showPanel(null, null));
    }
}
