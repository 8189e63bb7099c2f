/*
 * Tests the plugin store end to end against a local StoreServer that serves app descriptions from
 * a temporary data folder. setUp writes four apps (one paid, one per translation category) and the
 * category names, starts the server on a free port published through the plugin.server.port
 * property, and only then starts the GUI. Each test clears the plugin registry and the plugin
 * folder first, opens the store through its menu, drives it with component lookups and clicks, and
 * reads the results back from the registry, the plugin folder and the server's own property files.
 * startServer can be called again mid-test to serve changed app files.
 */
package emo.system;

import static emo.system.Gui.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.plugin.AppInfo;
import app.plugin.Context;
import app.plugin.LocalPluginsSimpleInfo;
import app.plugin.MenuNode;
import app.plugin.PluginRegistry;
import application.commandbars.EAppMainControl;
import application.commandbars.EIOAction;
import emo.ebeans.ELabel;
import emo.ebeans.ERadioButton;
import emo.ebeans.ETextArea;
import emo.ebeans.ETextField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import y8.plugin.appview.AppItemPanel;
import y8.plugin.appview.ProgressPanel;
import y8.plugin.appview.ScoreLabel;
import y8.plugin.appview.SearchPanel;
import y8.plugin.config.PluginConstants;
import y8.plugin.net.PluginClient;
import y8.plugin.server.StoreServer;

/**
 * The plugin store (工具 > 应用中心) against the store server replacement on a free local port,
 * with its own data folder.
 */
public class PluginStoreTest {
    /**
     * Server-side folder: apps holds one properties file per app id, files holds the jars, and the
     * server writes counters such as downloads and votes back into the app files.
     */
    private static File data;

    /**
     * The running server; startServer closes and replaces it.
     */
    private static StoreServer server;

    @BeforeClass
    public static void setUp() throws Exception {
        File root = Files.createTempDirectory("store").toFile();
        new File(root, "install").mkdirs();
        // The install path keeps a trailing separator, and both system properties are set before
        // Gui.start is first called here.
        System.setProperty("eio.install.path", new File(root, "install").getPath() + File.separator);
        data = new File(root, "data");
        new File(data, "apps").mkdirs();
        new File(data, "files").mkdirs();
        Files.write(new File(data, "types.properties").toPath(), "1=办公工具\n2=翻译\n".getBytes(StandardCharsets.UTF_8));
        // Arguments: id, category, name, jar file, price, date, jar size. Price "0" shows 应用 and
        // "9.9" shows 购买; category "2" is the only translation app.
        app(1, "1", "计算器", "calc_1.1.jar", "0", "2024-05-10", 250000);
        app(2, "1", "图表工具", "chart_2.0.jar", "9.9", "2024-03-02", 1000);
        app(3, "2", "翻译助手", "trans_1.0.jar", "0", "2023-11-20", 1000);
        app(4, "1", "字数统计", "count_1.0.jar", "0", "2023-01-01", 1000);
        startServer();
        Gui.start();
    }

    @AfterClass
    public static void tearDown() {
        server.close();
        Gui.onEdt(() -> Gui.start().host.showPanel(null, null));
    }

    /** Each test starts with no plugin installed. */
    @Before
    public void reset() {
        PluginRegistry.clearAll();
        PluginRegistry.save();
        // listFiles returns null when the plugin folder does not exist yet, which the next line
        // turns into an empty array.
        File[] jars = new File(PluginConstants.PLUGIN_ROOT).listFiles();
        for (File f : jars == null ? new File[0] : jars) {
            f.delete();
        }
    }

    private static void startServer() throws Exception {
        if (server != null) {
            server.close();
        }
        server = new StoreServer(data);
        // start(0) binds a free port and returns it; the store client reads the port from this
        // property, so a restarted server is picked up.
        System.setProperty("plugin.server.port", String.valueOf(server.start(0)));
    }

    private static void app(int id, String type, String name, String file, String price, String date, int size)
        throws Exception {
        Properties p = new Properties();
        p.setProperty("type", type);
        p.setProperty("name", name);
        p.setProperty("subtitle", name + "插件");
        p.setProperty("description", "说明：" + name);
        p.setProperty("title", "示例工作室");
        p.setProperty("file", file);
        p.setProperty("price", price);
        p.setProperty("good", "4");
        p.setProperty("date", date);
        p.setProperty("notes", "更新了" + name);
        // Written as UTF-8 because the names are Chinese; serverValue reads the same files back
        // with the same charset.
        try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(data, "apps/" + id + ".properties")), StandardCharsets.UTF_8)) {
            p.store(w, null);
        }
        // The jar content is zero bytes of the given size; only its length is checked after a
        // download.
        Files.write(new File(data, "files/" + file).toPath(), new byte[size]);
    }

    private static String serverValue(int id, String key) throws Exception {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(new File(data, "apps/" + id + ".properties"))) {
            p.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        }
        return p.getProperty(key);
    }

    /**
     * Walks the whole tree depth first, collecting only components that are showing, and keeps
     * descending into matched containers, so nested matches are found too.
     */
    private static <T extends Component> List<T> all(Container root, Class<T> type) {
        List<T> list = new ArrayList<T>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && c.isShowing()) {
                list.add(type.cast(c));
            }
            if (c instanceof Container) {
                list.addAll(all((Container) c, type));
            }
        }
        return list;
    }

    /** Opens the store from its menu item and waits for its app rows. */
    private static Context openStore() {
        Gui.menuAndWait("工具", "应用中心");
        // Waits first for the store context to appear in the main frame, then for the 计算器 row, so
        // callers see a loaded app list.
        Context store = await(() -> all(Gui.start().getMainFrame().getContentPane(), Context.class).stream().findFirst().orElse(null));
        await(() -> row(store, "计算器"));
        return store;
    }

    private static AppItemPanel row(Context store, String name) {
        // Returns null when no visible row has that name, which lets it serve as an await
        // condition.
        return all(store, AppItemPanel.class).stream().filter(r -> r.getApp().getName().equals(name)).findFirst().orElse(null);
    }

    private static void search(Context store, String text) {
        SearchPanel panel = all(store, SearchPanel.class).get(0);
        Gui.onEdt(() -> {
            // Fills the first text field and presses the first button of the first search panel in
            // one Gui.onEdt block.
            all(panel, ETextField.class).get(0).setText(text);
            all(panel, JButton.class).get(0).doClick(0);
        });
    }

    private static String label(Container root, String prefix) {
        // Used both to wait for a message and to read a count: label(store, "2") equals "2" only
        // when a showing label reads exactly "2".
        return all(root, ELabel.class).stream().map(ELabel::getText).filter(t -> t != null && t.startsWith(prefix)).findFirst().orElse(null);
    }

    @Test
    public void browseAndDownloadFreePlugin() throws Exception {
        Context store = openStore();
        JList<?> categories = all(store, JList.class).get(0);
        assertEquals("全部应用(4)", ((MenuNode) categories.getModel().getElementAt(0)).text);
        // Element 0 is the all-apps entry with the count 4; element 2 is the second category from
        // types.properties, which holds only 翻译助手.
        assertEquals("翻译(1)", ((MenuNode) categories.getModel().getElementAt(2)).text);
        assertEquals(4, all(store, AppItemPanel.class).size());
        Gui.onEdt(() -> categories.setSelectedIndex(2));
        assertEquals(1, await(() -> all(store, AppItemPanel.class).size() == 1 ? 1 : null).intValue());

        Gui.onEdt(() -> categories.setSelectedIndex(0));
        AppItemPanel calc = await(() -> row(store, "计算器"));
        assertEquals("应用", calc.getActionButton().getText());
        Gui.onEdt(() -> calc.getActionButton().doClick(0));
        await(() -> "已应用".equals(calc.getActionButton().getText()));

        // Registry lookups take the category first and the app id second, as the pairs (1, 1), (1,
        // 2), (2, 3) and (1, 4) used in these tests show.
        LocalPluginsSimpleInfo local = PluginRegistry.getPlugin(1, 1);
        assertEquals("calc_1.1.jar", local.getFileName());
        assertEquals("1.1", local.getPluginVersion());
        assertEquals(250000, new File(PluginConstants.PLUGIN_ROOT, "calc_1.1.jar").length());
        // The server raised the downloads counter in apps/1.properties from unset to 1.
        assertEquals("1", serverValue(1, "downloads"));
        // plugins.info on disk holds the new entry after the save time, check time and flag
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(PluginConstants.BASE_DIR + "plugins.info"))) {
            in.readLong();
            in.readLong();
            in.readBoolean();
            HashMap<?, ?> byType = (HashMap<?, ?>) in.readObject();
            assertTrue(((HashMap<?, ?>) byType.get(1)).containsKey(1));
        }
    }

    @Test
    public void searchSplitsKeywordsAndEmptySearchFindsNothing() {
        Context store = openStore();
        // The full-width comma splits the text into 翻译 and 计算, which match two apps.
        search(store, "翻译，计算");
        await(() -> "2".equals(label(store, "2")) && all(store, AppItemPanel.class).size() == 2);
        search(store, "   ");
        await(() -> "0".equals(label(store, "0")) && all(store, AppItemPanel.class).isEmpty());
    }

    @Test
    public void backFromSearchAfterDetailShowsThatApp() {
        Context store = openStore();
        search(store, "计算");
        // A result count of 1 is awaited first so the 计算器 row found is the one from the search
        // list.
        AppItemPanel calc = await(() -> all(store, AppItemPanel.class).size() == 1 ? row(store, "计算器") : null);
        ScoreLabel name = all(calc, ScoreLabel.class).stream().filter(l -> "计算器".equals(l.getText())).findFirst().get();
        click(name);
        // Clicking the app name opens its detail view, which shows one text area.
        await(() -> all(store, ETextArea.class).size() == 1);
        search(store, "翻译");
        await(() -> row(store, "翻译助手"));
        // 返回 after the second search must go back to the 计算器 detail opened before it, not to an
        // app list.
        Gui.click(all(store, SearchPanel.class).get(0), "返回");
        ETextArea detail = await(() -> all(store, ETextArea.class).stream().findFirst().orElse(null));
        assertTrue(detail.getText().startsWith("说明：计算器"));
    }

    @Test
    public void allAppsClickedAgainAfterASearchListsAllApps() {
        Context store = openStore();
        search(store, "翻译");
        await(() -> all(store, AppItemPanel.class).size() == 1);
        // The click lands at (5, 5), inside the first category entry, which is already selected;
        // clicking it again must still reload all four apps.
        click(all(store, JList.class).get(0));
        await(() -> all(store, AppItemPanel.class).size() == 4);
    }

    private static void click(Component c) {
        // Posted with invokeLater, so the caller does not wait for the event; every use is
        // followed by an await.
        SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED,
            System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
    }

    @Test
    public void paidPluginDownloadsOnlyAfterPayment() throws Exception {
        Context store = openStore();
        AppItemPanel chart = row(store, "图表工具");
        assertEquals("购买", chart.getActionButton().getText());
        Gui.onEdt(() -> chart.getActionButton().doClick(0));
        // Pressing 购买 only marks app 2 as pending payment; nothing is downloaded.
        assertTrue(PluginClient.pendingIds.contains(2));
        // the store answers unpaid: a download request is refused
        AtomicReference<Object> answer = new AtomicReference<Object>("none");
        new PluginClient().dispatch(24, chart.getApp(), new y8.plugin.callback.VoteCallback() {
            public void onVoteResult(int what, Object result) {
                answer.set(result);
            }

            public boolean isBusy() {
                return false;
            }

            public void dismiss() {
            }
        });
        await(() -> !"none".equals(answer.get()));
        assertNull(answer.get());
        assertNull(PluginRegistry.getPlugin(1, 2));

        // Once the server counts app 2 as paid, a reopened store shows 应用 and the pending mark is
        // dropped.
        server.setPaid(2);
        Context again = openStore();
        AppItemPanel paid = await(() -> row(again, "图表工具") != null && "应用".equals(row(again, "图表工具").getActionButton().getText())
            ? row(again, "图表工具") : null);
        assertFalse(PluginClient.pendingIds.contains(2));
        Gui.onEdt(() -> paid.getActionButton().doClick(0));
        await(() -> PluginRegistry.getPlugin(1, 2));
    }

    @Test
    public void voteCountsOnceAndRefusesASecondVote() throws Exception {
        Context store = openStore();
        // The 100-pixel-wide score label is the star rating, which opens the vote dialog titled
        // with the app name.
        ScoreLabel score = all(row(store, "翻译助手"), ScoreLabel.class).stream().filter(l -> l.getWidth() == 100).findFirst().get();
        click(score);
        Dialog vote = Gui.dialog("翻译助手");
        Gui.onEdt(() -> all(vote, ERadioButton.class).stream().filter(b -> b.getText().equals("一般")).findFirst().get().doClick(0));
        Gui.click(vote, "投票");
        await(() -> label(vote, "投票成功！"));
        // A label reading 5 matches the four good votes stored by app() plus this one.
        assertEquals("5", label(vote, "5"));
        assertEquals("1", serverValue(3, "normal"));
        Gui.click(vote, "投票");
        await(() -> label(vote, "投票失败，您已经投过票了！"));
        // The refused second vote leaves the server's normal counter at 1.
        assertEquals("1", serverValue(3, "normal"));
        Gui.onEdt(vote::dispose);
    }

    @Test
    public void starsAndScoreLabelShowsTheVoteCountBesideTheScore() {
        List<int[]> pixels = new ArrayList<int[]>();
        for (int good : new int[] {3, 12}) {
            AppInfo info = new AppInfo();
            // Only the second value differs between the two runs, so the pixel comparison shows
            // that the vote count is drawn beside the score.
            info.setVotes(7.5, good, 0, 0);
            Gui.onEdt(() -> {
                ScoreLabel label = new ScoreLabel((Context) null, info, Color.BLACK, Color.RED, true, (byte) 4);
                label.setSize(300, 50);
                BufferedImage image = new BufferedImage(300, 50, BufferedImage.TYPE_INT_RGB);
                Graphics g = image.getGraphics();
                g.setColor(Color.WHITE);
                g.fillRect(0, 0, 300, 50);
                label.paint(g);
                pixels.add(image.getRGB(0, 0, 300, 50, null, 0, 300));
            });
        }
        assertFalse(Arrays.equals(pixels.get(0), pixels.get(1)));
    }

    @Test
    public void installedPluginIsDeleted() {
        Context store = openStore();
        AppItemPanel trans = row(store, "翻译助手");
        Gui.onEdt(() -> trans.getActionButton().doClick(0));
        await(() -> PluginRegistry.getPlugin(2, 3));
        JList<?> categories = all(store, JList.class).get(0);
        // The last category entry lists installed plugins with a separate item panel class that
        // carries the 删除 button.
        Gui.onEdt(() -> categories.setSelectedIndex(categories.getModel().getSize() - 1));
        y8.plugin.ui.app.AppItemPanel installed = await(() -> all(store, y8.plugin.ui.app.AppItemPanel.class).stream().findFirst().orElse(null));
        Gui.click(installed, "删除");
        await(() -> all(store, y8.plugin.ui.app.AppItemPanel.class).isEmpty());
        assertNull(PluginRegistry.getPlugin(2, 3));
        assertFalse(new File(PluginConstants.PLUGIN_ROOT, "trans_1.0.jar").exists());
    }

    @Test
    public void upgradeNotesOfferANewerVersionOncePerDay() throws Exception {
        AppItemPanel count = row(openStore(), "字数统计");
        Gui.onEdt(() -> count.getActionButton().doClick(0));
        await(() -> PluginRegistry.getPlugin(1, 4));
        // Publishing count_1.1.jar dated tomorrow makes the server offer a newer version of app 4
        // once restarted.
        app(4, "1", "字数统计", "count_1.1.jar", "0", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L)), 1000);
        startServer();
        // Resetting the last-check time to 0 makes the next store opening run the upgrade check.
        PluginRegistry.setCheckedAt(0);
        Gui.menu("工具", "应用中心");
        Dialog notes = Gui.dialog("字数统计  升级提示");
        assertNotNull(label(notes, "<html>更新了字数统计"));
        Gui.click(notes, "立即升级");
        await(() -> "count_1.1.jar".equals(PluginRegistry.getPlugin(1, 4).getFileName()));
        assertFalse(new File(PluginConstants.PLUGIN_ROOT, "count_1.0.jar").exists());
        // A completed check stores the current time, which suppresses the next prompt.
        assertTrue(System.currentTimeMillis() - PluginRegistry.getCheckedAt() < 60000);

        // A further version is published, but the check already ran within the last minute, so
        // reopening the store must show no upgrade dialog during the one-second pause.
        app(4, "1", "字数统计", "count_1.2.jar", "0", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L)), 1000);
        startServer();
        openStore();
        Gui.pause(1000);
        for (Window w : Window.getWindows()) {
            assertFalse(w instanceof Dialog && w.isShowing() && "字数统计  升级提示".equals(((Dialog) w).getTitle()));
        }
    }

    @Test
    public void storeWithoutServerShowsNoApps() throws Exception {
        String port = System.getProperty("plugin.server.port");
        // The port is taken from a socket that is closed right away, so nothing listens there; the
        // real port is restored in finally.
        java.net.ServerSocket s = new java.net.ServerSocket(0);
        System.setProperty("plugin.server.port", String.valueOf(s.getLocalPort()));
        s.close();
        try {
            Gui.menuAndWait("工具", "应用中心");
            Context store = await(() -> all(Gui.start().getMainFrame().getContentPane(), Context.class).stream().findFirst().orElse(null));
            JList<?> categories = all(store, JList.class).get(0);
            search(store, "计算");
            await(() -> "0".equals(label(store, "0")));
            // With no server the category list holds only two entries and the search finds
            // nothing.
            assertEquals(2, categories.getModel().getSize());
            assertTrue(all(store, AppItemPanel.class).isEmpty());
        } finally {
            System.setProperty("plugin.server.port", port);
        }
    }

    @Test
    public void slowDownloadShowsBytesPerSecond() {
        ProgressPanel p = new ProgressPanel(e -> { });
        p.updateProgress(0.5f, 500);
        // Half done at 500 bytes per second reads "50%  500b/s"; 2048 bytes per second is shown as
        // "2K/s".
        assertEquals("50%  500b/s", all0(p));
        p.updateProgress(0.25f, 2048);
        assertEquals("25%  2K/s", all0(p));
    }

    /**
     * Returns the text of the first ELabel among the panel's direct children only, unlike all,
     * which searches the whole tree.
     */
    private static String all0(Container p) {
        for (Component c : p.getComponents()) {
            if (c instanceof ELabel) {
                return ((ELabel) c).getText();
            }
        }
        return null;
    }

    /** A plugin as an installed jar would list it: actions by control id and a resource id. */
    public static class SamplePlugin extends EAppMainControl {
        /**
         * Static and never cleared, so it records the calls of every SamplePlugin action in this
         * JVM.
         */
        static final List<Integer> performed = new ArrayList<Integer>();

        public SamplePlugin(AppContext2 app) {
            super(app);
        }

        protected Object getAppInfo(int varid, int flags, Object varptr) {
            // varid 3 gives the plugin id and varid 1 with "hello" gives an action; every other
            // request gets null, which is why getAction("other") is null.
            return varid == 3 ? "sample" : varid == 1 && "hello".equals(varptr) ? new EIOAction() {
                protected void performAccelerator(int menuid) {
                    performed.add(menuid);
                    super.performAccelerator(menuid);
                }

                public void actionPerformed(ActionEvent e) {
                    performed.add(-1);
                }
            } : null;
        }
    }

    @Test
    public void installedPluginJarGivesActionsAndBars() throws Exception {
        new File(PluginConstants.PLUGIN_ROOT).mkdirs();
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(PluginConstants.PLUGIN_ROOT, "sample_1.0.jar")))) {
            // A service file naming SamplePlugin is the jar's only entry; loading the registry
            // must find and construct the class from it.
            jar.putNextEntry(new ZipEntry("META-INF/services/emo.system.AppInfoProvider"));
            jar.write(SamplePlugin.class.getName().getBytes(StandardCharsets.UTF_8));
        }
        AppContext2 app = Gui.start();
        app.getPluginRegistry().load();
        SamplePlugin plugin = (SamplePlugin) ((Object[]) app.getPluginRegistry().plugins)[0];
        assertEquals("sample", plugin.getPluginID());
        Action hello = plugin.getAction("hello");
        assertNull(plugin.getAction("other"));
        ((EIOAction) hello).perform(32520, 0, null, null, 0, 0);
        ((EIOAction) hello).perform(7, 0, null, null, 0, 0);
        // The first perform call is expected to reach performAccelerator as 8 and the second as 7,
        // each followed by one actionPerformed call, recorded as -1.
        assertEquals(java.util.Arrays.asList(8, -1, 7, -1), SamplePlugin.performed);
        javax.swing.JMenuBar bar = app.getMainFrame().getJMenuBar();
        // getBarID gives the menu bar index of a menu by its text, and -1 when no menu has that
        // text.
        int tools = plugin.getBarID("工具");
        assertEquals("工具", bar.getMenu(tools).getText());
        assertEquals(-1, plugin.getBarID("没有这个菜单"));
    }
}
