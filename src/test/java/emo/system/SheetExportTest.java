/*
 * Drives the data export wizard through its dialogs with Gui helpers. Results are checked with
 * plain JDBC queries against the local database, or by reading the HTML file that is written.
 * Before each test the stored JDBC data sources are cleared and a four-row sheet (a header row and
 * three records) is built and selected, and doc is set to that document. start picks a mode and
 * moves past the first step, add and source register a data source, and login types the
 * credentials. After each press an empty onEdt call lets the dialog settle before its title is
 * read. Table names carry a System.nanoTime suffix so runs do not collide.
 */
package emo.system;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.model.Workbook2;

import java.awt.Dialog;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

/**
 * Export to a database (Data menu "选择导出方式"): the wizard writes the selection to a new table of the local PostgreSQL (started by .ci/run, database office,
 * user office/office), or to a web page file.
 */
public class SheetExportTest {
    static final String URL = "jdbc:postgresql://localhost:5432/office";

    /**
     * setUp replaces this before every test. The tests read its command list after an export.
     */
    static FocusPanel doc;

    @Before
    public void setUp() throws Exception {
        // Clearing the jdbc node drops the sources saved by earlier tests, so adding 甲 again is
        // not refused as a duplicate.
        Preferences.userNodeForPackage(app.sheet.datasource.model.SourceStore.class).node("jdbc").clear();
        SheetCellsTest.sheet(new FocusPanel[1], new Object[][] {{"名称", "数量", "单价"}, {"苹果", 3.0, 2.5}, {"香蕉", 12.0, 1.2},
            {"梨", null, 3.0}}, 0, 0, 3, 2);
        doc = Gui.start().getActiveDocument();
    }

    static void text(Dialog d, int index, String value) {
        int[] n = {0};
        // n counts the showing text fields that are not password fields, in the order Gui.find
        // visits them. The predicate is true for the index-th one, so index 0 is the first such
        // field.
        JTextField f = Gui.find(d, JTextField.class, x -> x.isShowing() && !(x instanceof JPasswordField) && n[0]++ == index);
        Gui.onEdt(() -> f.setText(value));
    }

    static void password(Dialog d, String value) {
        JPasswordField f = Gui.find(d, JPasswordField.class, x -> x.isShowing());
        Gui.onEdt(() -> f.setText(value));
    }

    /** Picks mode mode in the wizard's first step and presses Next. */
    static Dialog start(String mode) {
        Gui.menu("数据", "选择导出方式");
        Dialog d = Gui.dialog("选择导出方式");
        // The mode is matched by the radio button's text prefix, such as "JDBC" or "网页文件".
        JRadioButton b = Gui.find(d, JRadioButton.class, x -> x.getText().startsWith(mode));
        Gui.onEdt(() -> b.doClick(0));
        Gui.click(d, "下一步(N) >");
        Gui.onEdt(() -> { });
        return d;
    }

    static List<List<Object>> rows(String table) throws Exception {
        List<List<Object>> rows = new ArrayList<List<Object>>();
        try (Connection c = DriverManager.getConnection(URL, "office", "office");
            PreparedStatement ps = c.prepareStatement("SELECT table_name FROM information_schema.tables WHERE table_name = ?")) {
            ps.setString(1, table);
            try (ResultSet r = ps.executeQuery()) {
                // null is returned when no table of that name exists, which tells a missing table
                // apart from an empty one.
                if (!r.next()) {
                    return null;
                }
            }
            // Each column is read with getString, so numbers come back as text such as "3.0" and
            // SQL NULL as null. The name is quoted so it is used exactly as generated.
            try (ResultSet r = c.createStatement().executeQuery("SELECT * FROM \"" + table + "\"")) {
                while (r.next()) {
                    List<Object> row = new ArrayList<Object>();
                    for (int i = 1; i <= r.getMetaData().getColumnCount(); i++) {
                        row.add(r.getString(i));
                    }
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** Step two, JDBC: adds the local data source, types the user name and password pw, presses Next. */
    static void source(Dialog d, String pw) {
        add(d, "本机库", URL);
        Gui.closed("JDBC 数据源");
        login(d, pw);
    }

    /** Step two, JDBC: presses 添加, gives name and url and presses 确定 in the data source dialog. */
    static void add(Dialog d, String name, String url) {
        Gui.click(d, "添加(D)...");
        Dialog add = Gui.dialog("JDBC 数据源");
        text(add, 0, name);
        javax.swing.JComboBox<?> box = Gui.find(add, javax.swing.JComboBox.class, x -> true);
        // The URL is put into the combo box's editor, not chosen from its list, so any URL can be
        // given.
        Gui.onEdt(() -> box.getEditor().setItem(url));
        Gui.click(add, "确定");
    }

    static void login(Dialog d, String pw) {
        text(d, 0, "office");
        password(d, pw);
        Gui.click(d, "下一步(N) >");
        Gui.onEdt(() -> { });
    }

    @Test
    public void selectionBecomesANewTable() throws Exception {
        String table = "fruit" + System.nanoTime();
        Dialog d = start("JDBC");
        source(d, "wrong");
        // Wrong password: a message, stays on the data source step
        Gui.onEdt(() -> { });
        // After the wrong password the title stays at the data source step. Only the right login
        // moves the wizard on to the table name step.
        assertEquals("JDBC", d.getTitle());
        login(d, "office");
        Gui.onEdt(() -> { });
        assertEquals("导出为新表", d.getTitle());
        text(d, 0, table);
        // Automatic numbering adds a leading counter column, so each row starts with its record
        // number. The 梨 row is "3" with a null quantity, because its sheet cell is empty.
        Gui.onEdt(() -> Gui.find(d, JCheckBox.class, x -> x.getText().startsWith("需要自动编号")).doClick(0));
        Gui.click(d, "完成");
        Dialog confirm = Gui.dialog("Sample Suite");
        Gui.click(confirm, "完成");
        Gui.closed("Sample Suite");
        List<List<Object>> rows = rows(table);
        assertEquals(3, rows.size());
        assertArrayEquals(new Object[] {"1", "苹果", "3.0", "2.5"}, rows.get(0).toArray());
        assertArrayEquals(new Object[] {"3", "梨", null, "3.0"}, rows.get(2).toArray());
        Object[] last = doc.commands.get(doc.commands.size() - 1);
        assertEquals(Workbook2.EXPORT_DATABASE, last[0]);
        // The last command is the database export, with the table name and the count of 3 records
        // as arguments; the header row is not counted.
        assertArrayEquals(new Object[] {table, 3}, (Object[]) last[2]);
        // If a table of that name exists, stays on the table name step
        Dialog again = start("JDBC");
        login(again, "office");
        Gui.onEdt(() -> { });
        text(again, 0, table);
        Gui.click(again, "完成");
        Gui.onEdt(() -> { });
        assertEquals("导出为新表", again.getTitle());
        Gui.click(again, "取消");
        Gui.closed("导出为新表");
    }

    @Test
    public void cancelledConfirmationLeavesNoTable() throws Exception {
        String table = "gone" + System.nanoTime();
        Dialog d = start("JDBC");
        source(d, "office");
        text(d, 0, table);
        Gui.click(d, "完成");
        // Cancelling the final confirmation must create no table at all, so rows finds none and
        // returns null.
        Gui.click(Gui.dialog("Sample Suite"), "取消");
        Gui.closed("Sample Suite");
        assertEquals(null, rows(table));
    }

    @Test
    public void storedSourcesOutlastADuplicateNameAndAFailedRename() throws Exception {
        Preferences node = Preferences.userNodeForPackage(app.sheet.datasource.model.SourceStore.class).node("jdbc");
        Dialog d = start("JDBC");
        add(d, "甲", URL);
        Gui.closed("JDBC 数据源");
        // A second source of that name is refused, so the dialog stays open
        add(d, "甲", "jdbc:h2:mem:other");
        Gui.click(Gui.dialog("JDBC 数据源"), "取消");
        Gui.closed("JDBC 数据源");
        assertEquals(URL, node.get("甲", null));
        // A folder in the way of the store's temporary file makes saving the renamed source fail
        File blocker = new File(System.getProperty("java.util.prefs.userRoot"),
            ".java/.userPrefs/app/sheet/datasource/model/jdbc/prefs.tmp");
        assertTrue(blocker.mkdir());
        try {
            Gui.click(d, "配置(C)...");
            Dialog edit = Gui.dialog("JDBC 数据源");
            text(edit, 0, "乙");
            Gui.click(edit, "确定");
            Gui.closed("JDBC 数据源");
        } finally {
            blocker.delete();
        }
        // The failed rename to 乙 must leave 甲 stored with its original URL.
        assertEquals(URL, node.get("甲", null));
        Gui.click(d, "取消");
        Gui.closed("JDBC");
    }

    @Test
    public void configureAndRemoveDoNothingWithNoSourceSelected() {
        Dialog d = start("JDBC");
        add(d, "甲", URL);
        Gui.closed("JDBC 数据源");
        // Ctrl+\ clears the list's selection
        Gui.onEdt(() -> {
            Gui.find(d, emo.ebeans.EList.class, l -> l.isShowing()).clearSelection();
            // With no list selection, both buttons must leave the stored source in place.
            Gui.find(d, javax.swing.AbstractButton.class, b -> "配置(C)...".equals(b.getText())).doClick(0);
            Gui.find(d, javax.swing.AbstractButton.class, b -> "删除(R)".equals(b.getText())).doClick(0);
        });
        assertEquals(URL, Preferences.userNodeForPackage(app.sheet.datasource.model.SourceStore.class).node("jdbc").get("甲", null));
        Gui.click(d, "取消");
        Gui.closed("JDBC");
    }

    @Test
    public void htmlFileGetsTheRecords() throws Exception {
        File f = File.createTempFile("export", ".html");
        // The web page mode skips the data source steps and goes straight to the table step.
        Dialog d = start("网页文件");
        Gui.onEdt(() -> { });
        assertEquals("导出为新表", d.getTitle());
        Gui.click(d, "完成");
        // File dialog: saves once a file is selected
        SignatureTest.choose("保存为数据库文件", f);
        String html = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        // The header row is written once as th cells and never as a td row, and 12.0 is written as
        // 12.
        assertTrue(html.contains("<th>名称</th><th>数量</th><th>单价</th>"));
        assertTrue(html.contains("<td>香蕉</td><td>12</td><td>1.2</td>"));
        assertFalse(html.contains("<td>名称</td>"));
        f.delete();
    }
}
