package emo.system;

import static emo.system.Gui.await;
import static org.junit.Assert.assertEquals;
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
    private static StoreServer server;

    /** A plugin whose action goes on the bar named barId, recording the menu ids it is performed with. */
    public static class Greeter extends EAppMainControl {
        static final List<Integer> performed = new ArrayList<Integer>();

        String barId = "工具", name = "问候";

        public Greeter(AppContext2 app) {
            super(app);
        }

        protected Object getAppInfo(int varid, int flags, Object varptr) {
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
            states.add(deviceid);
        }

        protected Object getAppInfo(int varid, int flags, Object varptr) {
            return varid == 17 ? view : null;
        }
    }

    private static void jar(File file, Class<?>... plugins) throws Exception {
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(file))) {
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
        jar(new File(PluginConstants.PLUGIN_ROOT, "greeter_1.0.jar"), Greeter.class, Notes.class);
        File data = new File(root, "data");
        new File(data, "apps").mkdirs();
        new File(data, "files").mkdirs();
        Files.write(new File(data, "types.properties").toPath(), "1=办公工具\n".getBytes(StandardCharsets.UTF_8));
        Properties p = new Properties();
        p.setProperty("type", "1");
        p.setProperty("name", "计数器");
        p.setProperty("file", "count_1.0.jar");
        p.setProperty("price", "0");
        p.setProperty("date", "2024-05-10");
        try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(data, "apps/1.properties")), StandardCharsets.UTF_8)) {
            p.store(w, null);
        }
        jar(new File(data, "files/count_1.0.jar"), Counter.class);
        server = new StoreServer(data);
        System.setProperty("plugin.server.port", String.valueOf(server.start(0)));
        Gui.start();
    }

    @AfterClass
    public static void tearDown() {
        server.close();
    }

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
        assertEquals("问候", app.menus.getMenuData(32512 + id, 0).caption);

        Gui.menuAndWait("视图", "便笺");
        Notes notes = (Notes) ((Object[]) app.getPluginRegistry().plugins)[1];
        assertTrue(notes.view.isShowing());
        assertTrue(Notes.states.contains(30));
        Greeter greeter = (Greeter) ((Object[]) app.getPluginRegistry().plugins)[0];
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
}
