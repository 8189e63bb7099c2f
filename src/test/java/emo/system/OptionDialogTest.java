/*
 * Tests the options dialog end to end. Each test opens the dialog at one page through open and
 * changes controls found by label text or by row. It confirms with ok, or clicks 确定 itself when a
 * refusal is expected. It then reads the settings object, the preferences, the active document,
 * its command list or the recorded macro. restore runs after every test: it removes the touched
 * preference keys, resets edition and recording and disposes any dialog still showing. This lets
 * defaults such as a sheet count of 3 hold for the next test.
 */
package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.model.Workbook2;
import app.document.model.core.DocumentCore;
import emo.doors.settings.DocumentSettings;

import java.awt.Component;
import java.awt.Dialog;
import java.util.Arrays;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;

/**
 * 工具 > 选项: open from the menu, change settings on the pages, press OK, check the program settings, document and command log.
 */
public class OptionDialogTest {
    /** User settings changed by the tests, removed after each test. */
    private static final String[] KEYS = {"sheetCount", "userName", "recentCount", "printHiddenText", "autoComplete",
        "defaultLanguage", "defaultDirection", "currencySymbol", "currencyDigits"};

    @After
    public void restore() {
        // Removing the keys makes later settings reads fall back to defaults. Keys outside KEYS,
        // such as the history key and the custom list node, are removed by the tests that write
        // them.
        Preferences options = Preferences.userNodeForPackage(DocumentSettings.class);
        for (String key : KEYS) {
            options.remove(key);
        }
        Gui.start().edition = '\0';
        Gui.start().setRecording(false);
        // A test that fails while a dialog is open would leave it showing for the next test, so
        // every showing dialog is disposed on the event thread.
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            if (w instanceof Dialog && w.isShowing()) {
                Gui.onEdt(w::dispose);
            }
        }
    }

    /**
     * Opens 工具 > 选项 and clicks the control labelled page. The empty event-thread task and the
     * pause give the page switch time to finish before controls on the new page are looked up.
     */
    private static Dialog open(String page) {
        Gui.menu("工具", "选项");
        Dialog d = Gui.dialog("选项");
        Gui.click(d, page);
        Gui.onEdt(() -> { });
        Gui.pause(200);
        return d;
    }

    /**
     * Waits until the options dialog is gone, so it suits only valid input; the refusal tests
     * click 确定 themselves and check that the dialog stays.
     */
    private static void ok(Dialog d) {
        Gui.click(d, "确定");
        Gui.closed("选项");
    }

    /** Control labeled by label (for a spinner, its text field). */
    private static Component labelled(Dialog d, String label) {
        // Matches the first label whose text starts with label, so a trailing mnemonic such as (C)
        // may be left off. Returns the component that label is set for.
        return Gui.find(d, JLabel.class, l -> l.getText() != null && l.getText().startsWith(label)).getLabelFor();
    }

    /** Text field of the spinner on the same row as check box text. */
    private static Component spinnerBeside(Dialog d, String text) {
        AbstractButton box = Gui.find(d, AbstractButton.class, x -> x.getText() != null && x.getText().startsWith(text));
        // getY is relative to each component's parent, so this relies on the box and the spinner
        // sitting at the same y in their containers. The first ESpinner found at that y is taken.
        return Gui.find(d, emo.ebeans.ESpinner.class, s -> s.getY() == box.getY()).getEditor();
    }

    private static void type(Component field, String text) {
        Gui.onEdt(() -> ((JTextComponent) field).setText(text));
    }

    private static void check(Dialog d, String text, boolean on) {
        AbstractButton b = Gui.find(d, AbstractButton.class, x -> x.getText() != null && x.getText().startsWith(text));
        Gui.onEdt(() -> {
            // Clicks only when the state differs, so asking for the current state does nothing.
            // doClick(0) fires the same listeners as a user click, without a pressed delay.
            if (b.isSelected() != on) {
                b.doClick(0);
            }
        });
    }

    @Test
    public void generalPageSavesSettingsAndReportsToTheDocument() {
        AppContext2 app = Gui.start();
        FocusPanel doc = Gui.newDocument(0);
        Dialog d = open("常规");
        type(labelled(d, "包含的工作表数"), "5");
        type(labelled(d, "用户名"), "测试员");
        ok(d);
        assertEquals(5, app.getSettings().getSheetCount());
        assertEquals("测试员", app.getSettings().getUserName());
        // The document learns of the change through a command appended last to its command list,
        // compared here in its Arrays.toString form.
        assertEquals("[37, 0, false]", Arrays.toString(doc.commands.get(doc.commands.size() - 1)));
        // Kept in user settings: a new settings object (a restarted program) reads the same values
        assertEquals(5, new DocumentSettings().getSheetCount());
    }

    @Test
    public void sheetDisplayOptionsAreAppliedToTheWorkbookWindow() {
        FocusPanel doc = Gui.newDocument(0);
        Workbook2 book = (Workbook2) doc.document;
        Dialog d = open("高级");
        check(d, "显示网格线", false);
        check(d, "显示工作表标签", false);
        ok(d);
        // Turning gridlines off shows up in the workbook's gridline state and in the table view no
        // longer drawing horizontal lines; the sheet tab box hides the tabs.
        assertEquals(1, book.getGridlineState());
        assertFalse(book.isSheetTabsVisible());
        assertFalse(((JTable) doc.getView()).getShowHorizontalLines());
    }

    @Test
    public void invalidSheetCountKeepsTheDialogOpen() {
        AppContext2 app = Gui.start();
        Gui.newDocument(0);
        Dialog d = open("常规");
        // A count of 0 sheets is refused: OK leaves the dialog showing and the setting keeps its
        // default of 3, then cancel closes the dialog.
        type(labelled(d, "包含的工作表数"), "0");
        Gui.click(d, "确定");
        Gui.pause(300);
        assertTrue(d.isShowing());
        assertEquals(3, app.getSettings().getSheetCount());
        Gui.click(d, "取消");
        Gui.closed("选项");
    }

    @Test
    public void customPunctuationIsNormalizedIntoTheDocument() {
        FocusPanel doc = Gui.newDocument(1);
        Dialog d = open("版式");
        Gui.click(d, "自定义");
        // The expected 。！， keeps each mark once, in code-point order, dropping the space and the
        // second comma.
        type(labelled(d, "后置标点"), "！，， 。");
        ok(d);
        DocumentCore core = (DocumentCore) doc.document;
        assertEquals(Boolean.TRUE, core.getSetting("customPunctuation"));
        assertEquals("。！，", core.getSetting("postPunctuation"));
    }

    @Test
    public void listImportedFromCellsIsKeptForTheNextDialog() throws Exception {
        AppContext2 app = Gui.start();
        FocusPanel doc = Gui.newDocument(0);
        // Column index 1 on rows 0 to 2 is B1:B3, the range typed into the import field.
        Gui.onEdt(() -> {
            ((Workbook2) doc.document).getActiveSheet().setCellValue(0, 1, "春");
            ((Workbook2) doc.document).getActiveSheet().setCellValue(1, 1, "夏");
            ((Workbook2) doc.document).getActiveSheet().setCellValue(2, 1, "秋");
        });
        Dialog d = open("自定义列表");
        type(labelled(d, "从单元格导入列表"), "B1:B3");
        Gui.click(d, "导入");
        Gui.pause(200);
        ok(d);
        // Reopening the dialog proves the imported list was stored; the new list, joined with
        // commas, is the last entry.
        d = open("自定义列表");
        JList<?> list = (JList<?>) labelled(d, "自定义列表(C)");
        String last = String.valueOf(list.getModel().getElementAt(list.getModel().getSize() - 1));
        Gui.click(d, "取消");
        Gui.closed("选项");
        assertEquals("春, 夏, 秋", last);
        // The custom lists live in their own preference node rather than among KEYS, so this test
        // removes that node itself.
        Preferences.userNodeForPackage(AppControl.class).node("options1").removeNode();
    }

    @Test
    public void openPasswordIsSetOnlyWhenRetypedAlike() throws Exception {
        AppContext2 app = Gui.start();
        Gui.newDocument(1);
        Dialog d = open("高级");
        JPasswordField field = (JPasswordField) labelled(d, "文件打开密码");
        Gui.onEdt(() -> field.setText("abc"));
        Gui.click(d, "确定");
        Dialog confirm = Gui.dialog("确认密码");
        // abd differs from abc, so the confirm dialog closes but the options dialog stays open.
        // The second try with matching text closes both and stores the password for the active
        // document.
        Gui.onEdt(() -> Gui.find(confirm, JPasswordField.class, x -> true).setText("abd"));
        Gui.click(confirm, "确定");
        Gui.closed("确认密码");
        assertTrue(d.isShowing());
        Gui.click(d, "确定");
        Dialog again = Gui.dialog("确认密码");
        Gui.onEdt(() -> Gui.find(again, JPasswordField.class, x -> true).setText("abc"));
        Gui.click(again, "确定");
        Gui.closed("选项");
        assertEquals("abc", app.getSettings().getOpenPassword(app, app.getMainControl().getActiveDocument()));
    }

    @Test
    public void withoutLanguageTabTheAdvancedPageIsStillChecked() {
        AppContext2 app = Gui.start();
        app.edition = 'S';
        Gui.newDocument(0);
        Dialog d = open("高级");
        // With edition S, 60 recent files is still refused: the dialog stays open, and after
        // cancel the count equals RecentFileList.MAX.
        type(spinnerBeside(d, "显示此数目的最近使用文件列表"), "60");
        Gui.click(d, "确定");
        Gui.pause(300);
        assertTrue(d.isShowing());
        Gui.click(d, "取消");
        Gui.closed("选项");
        assertEquals(RecentFileList.MAX, app.getSettings().getRecentCount());
    }

    @Test
    public void valuesPastTheLimitsOfTheAdvancedSubdialogsAreClamped() {
        AppContext2 app = Gui.start();
        Gui.newDocument(0);
        Dialog d = open("高级");
        // Each subdialog gets a value above its limit: 40 decimal places, 400 days of history and
        // end page 40000. The assertion expects 30, 365 and 32767, so these values are clamped
        // rather than refused.
        Gui.click(d, "自定义货币格式(Y)...");
        Dialog currency = Gui.dialog("自定义货币格式");
        type(labelled(currency, "小数位数"), "40");
        Gui.click(currency, "确定");
        Gui.closed("自定义货币格式");
        check(d, "历史记录(H)", true);
        Gui.click(d, "设置(G)...");
        Dialog history = Gui.dialog("历史记录设置");
        check(history, "历史记录保留的天数", true);
        type(spinnerBeside(history, "历史记录保留的天数"), "400");
        Gui.click(history, "确定");
        Gui.closed("历史记录设置");
        Gui.click(d, "高级(A)...");
        Dialog range = Gui.dialog("高级");
        type(labelled(range, "终止页"), "40000");
        Gui.click(range, "确定");
        Gui.closed("高级");
        ok(d);
        Preferences options = Preferences.userNodeForPackage(DocumentSettings.class);
        // keepHistory is stored under a key joined with the history key, outside KEYS, so it is
        // read first and then removed.
        int days = app.getSettings().getKeepHistory(app.getHistoryKey()), digits = options.getInt("currencyDigits", 0);
        options.remove("keepHistory" + app.getHistoryKey());
        int end = app.getSettings().getRangeEnd(app, app.getMainControl().getActiveDocument());
        assertEquals("30 365 32767", digits + " " + days + " " + end);
    }

    @Test
    public void rightToLeftViewIsRecordedOnce() {
        AppContext2 app = Gui.start();
        FocusPanel doc = Gui.newDocument(0);
        // Recording starts after the document exists and the macro length is taken before the
        // dialog opens, so only lines added by this OK are counted; restore turns recording off.
        app.setRecording(true);
        int before = app.getMacro().size();
        Dialog d = open("语言");
        JComboBox<?> language = (JComboBox<?>) labelled(d, "默认文档语言");
        Gui.onEdt(() -> language.setSelectedIndex(1));
        ok(d);
        assertTrue(app.getSettings().isSheetRightToLeft(app));
        // Among the new macro lines, the right-to-left view must be recorded exactly once.
        assertEquals(1, app.getMacro().subList(before, app.getMacro().size()).stream()
            .filter(s -> s.startsWith("Options.DisplayRightToLeft")).count());
    }

    @Test
    public void printHiddenTextFollowsItsOwnBox() {
        AppContext2 app = Gui.start();
        Gui.newDocument(0);
        Dialog d = open("高级");
        // Hidden-text printing is turned on while autocomplete is turned off, showing that each
        // setting follows only its own box.
        check(d, "打印隐藏文字", true);
        check(d, "为单元格值启用记忆式键入", false);
        ok(d);
        assertTrue(app.getSettings().isHiddenTextPrintEnabled());
        assertFalse(app.getSettings().isAutoComplete());
    }
}
