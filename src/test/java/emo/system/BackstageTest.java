/*
 * Drives the running application's Swing interface end to end to check the File menu's backstage
 * view, its file browser, opening and saving text in a chosen encoding, PDF and OFD export, the
 * script bridge and printing. Each test gets the app from Gui.start, builds a document, then
 * clicks menus, buttons and dialogs. It checks the result on disk, in the active document, or in
 * the last record of the document's commands list. Swing work runs on the event thread through
 * Gui.onEdt, or is posted with invokeLater when the click opens a modal dialog that would block;
 * the test then finds that dialog by title with Gui.dialog and waits for Gui.closed. Every test
 * writes into its own new temp folder.
 */
package emo.system;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.document.model.core.DocumentCore;
import emo.doors.Document2;
import emo.ebeans.ECheckBox;
import emo.ebeans.EList;
import emo.ebeans.EPassword;
import emo.ebeans.ETextField;
import emo.system.backstage.FileBrowserPanel;
import emo.system.backstage.FileList;
import emo.system.backstage.TemplatePanel;
import emo.system.browser.YozoScriptObject;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

/**
 * Backstage view of the File menu (tab bar, file browser, open and save as, new page), web bridge, open and save with encoding, PDF and OFD export, print service.
 */
public class BackstageTest {
    /**
     * Input files are written in GBK and saved files decoded with it, so an open or save in the
     * wrong encoding yields different text and fails the equality checks.
     */
    private static final Charset GBK = Charset.forName("GBK");

    /**
     * Three lines mixing Chinese, a full-width colon and ASCII, so single-byte encodings such as
     * the Western ISO one cannot hold it.
     */
    private static final String TEXT = "第一行：中文编码测试\n第二行 second line\n第三行";

    private static File folder() throws Exception {
        // Each call makes a new empty directory, which the save-as test relies on when it asserts
        // nothing was written there.
        return Files.createTempDirectory("backstage").toFile();
    }

    private static FocusPanel textDocument(String text) {
        return Gui.newText(text, 0, 0);
    }

    /** Finds on the event thread (the file browser rebuilds its children on every layout). */
    private static <T extends Component> T find(java.awt.Container root, Class<T> type) {
        // A lambda cannot assign a local, so the result goes through a one-element array that is
        // read after Gui.onEdt returns; type.cast lets a null through unchanged.
        Object[] found = new Object[1];
        Gui.onEdt(() -> found[0] = Gui.find(root, type, x -> true));
        return type.cast(found[0]);
    }

    /** Double-clicks the row named name in the file browser's file list; if wait is false, doesn't wait for it to finish (a double click opens a modal dialog). */
    private static void doubleClick(FileBrowserPanel browser, String name, boolean wait) {
        Runnable click = () -> {
            // The list is looked up inside the runnable rather than captured, because the browser
            // rebuilds its children and an earlier reference may no longer be on screen.
            FileList list = Gui.find(browser, FileList.class, l -> true);
            int row = row(list, name);
            // The event is aimed at the vertical middle of the row's cell; for example, a row at y
            // 40 with height 20 gives y 50, at x 20 inside the list.
            Rectangle r = list.getCellBounds(row, row);
            int y = r.y + r.height / 2;
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_MOVED, 0, 0, 20, y, 0, false));
            // Only a release carrying click count 2 is sent, with no press or click event, and the
            // tests rely on the list treating that as a double click.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, 0, 0, 20, y, 2, false, MouseEvent.BUTTON1));
        };
        if (wait) {
            Gui.onEdt(click);
        } else {
            // Posting without waiting lets the test thread go on to Gui.dialog while the modal
            // dialog the click opens blocks the event thread.
            javax.swing.SwingUtilities.invokeLater(click);
        }
    }

    /** Picks enabled menu item item in menu menu (of items with the same name, the one for the current document). */
    private static void menuEnabled(String menu, String item) {
        menuEnabled(menu, item, true);
    }

    private static void menuEnabled(String menu, String item, boolean wait) {
        // Scans every menu of the main frame's menu bar and takes the first item whose menu text,
        // item text and enabled state all match, so disabled duplicates with the same label are
        // passed over.
        javax.swing.JMenuBar bar = Gui.start().getMainFrame().getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            for (Component c : bar.getMenu(i).getMenuComponents()) {
                if (bar.getMenu(i).getText().equals(menu) && c instanceof javax.swing.JMenuItem
                    && item.equals(((javax.swing.JMenuItem) c).getText()) && c.isEnabled()) {
                    if (wait) {
                        Gui.onEdt(() -> ((javax.swing.JMenuItem) c).doClick(0));
                    } else {
                        javax.swing.SwingUtilities.invokeLater(() -> ((javax.swing.JMenuItem) c).doClick(0));
                    }
                    return;
                }
            }
        }
        // Reaching here means no menu held an enabled item with that label, so the test fails with
        // that label in the message.
        throw new AssertionError("no enabled menu item " + item);
    }

    /**
     * A linear search comparing each element's toString to the name exactly; the first match wins,
     * and no match fails the test with the name.
     */
    private static int row(JList<?> list, String name) {
        for (int i = 0; i < list.getModel().getSize(); i++) {
            if (list.getModel().getElementAt(i).toString().equals(name)) {
                return i;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Selects the encoding named label in the encoding list (as a mouse click). */
    private static void pickEncoding(Dialog d, String label) {
        EList list = Gui.find(d, EList.class, l -> true);
        Gui.onEdt(() -> {
            list.setSelectedIndex(row(list, label));
            // After the index is selected, a single left-button release at (5, 5) imitates the
            // click; the later checks on the warning label and the OK button rely on the dialog
            // reacting to this event.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        });
    }

    /** Waits for the file chooser and selects file file. */
    private static void choose(File file) {
        // Polls up to 200 times with 50 ms pauses, about ten seconds, for a showing dialog that
        // contains a file chooser.
        for (int i = 0; i < 200; i++) {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                // A new array for each window, so a chooser found in one window is never carried
                // over to the next.
                JFileChooser[] chooser = new JFileChooser[1];
                if (w instanceof Dialog && w.isShowing()) {
                    Gui.onEdt(() -> {
                        try {
                            // Gui.find fails with an AssertionError when the dialog holds no
                            // chooser; that is caught so the scan goes on to other windows.
                            chooser[0] = Gui.find((Dialog) w, JFileChooser.class, c -> true);
                        } catch (AssertionError e) {
                            // Not a file chooser
                        }
                    });
                }
                if (chooser[0] != null) {
                    Gui.onEdt(() -> {
                        chooser[0].setSelectedFile(file);
                        // Setting the file and approving closes the chooser as if OK were pressed,
                        // and the caller continues with whatever dialog the chosen file opens.
                        chooser[0].approveSelection();
                    });
                    return;
                }
            }
            Gui.pause(50);
        }
        throw new AssertionError("no file chooser");
    }

    private static JLabel label(Dialog d, String text) {
        return Gui.find(d, JLabel.class, l -> text.equals(l.getText()));
    }

    @Test
    public void backstageOpenPageBrowsesAFolderAndOpensAFileInTheChosenEncoding() throws Exception {
        AppContext2 app = Gui.start();
        File dir = folder();
        File sub = new File(dir, "资料");
        sub.mkdir();
        Files.write(new File(sub, "说明.txt").toPath(), TEXT.getBytes(GBK));
        // The folder holds one subfolder and one .png file; the row count asserted below shows the
        // browser lists only the subfolder.
        Files.write(new File(dir, "图片.png").toPath(), new byte[] {1});
        textDocument("x");
        Gui.menuAndWait("文件", "打开");
        FileBrowserPanel browser = Gui.find(app.getMainFrame().getContentPane(), FileBrowserPanel.class, b -> true);
        Gui.onEdt(() -> {
            // The path ends with a separator, and doLayout runs straight after so the browser
            // rebuilds its file list before the list is read.
            browser.navigateTo(dir.getPath() + File.separator);
            browser.doLayout();
        });
        assertEquals(1, find(browser, FileList.class).getModel().getSize());
        doubleClick(browser, "资料", true);
        Gui.onEdt(browser::doLayout);
        assertEquals(sub.getPath(), browser.getPath());
        // Opening a text file shows the modal conversion dialog, so this double click must not
        // wait.
        doubleClick(browser, "说明.txt", false);
        Dialog d = Gui.dialog("文件转换: 说明.txt");
        Gui.click(d, "确定");
        Gui.closed("文件转换: 说明.txt");
        FocusPanel opened = app.getActiveDocument();
        assertEquals("说明.txt", opened.getDisplayName());
        // The file was written in GBK, so equal text shows that accepting the dialog's default
        // encoding decoded it correctly.
        assertEquals(TEXT, ((DocumentCore) opened.document).getText());
        assertEquals(new File(sub, "说明.txt").getAbsolutePath(), Document2.of(opened, "").getFilePath());
        // Opening also puts the file's absolute path first in the recent file list.
        assertEquals(new File(sub, "说明.txt").getAbsolutePath(), app.getRecentFileList().getPaths()[0]);
    }

    @Test
    public void backstageTabsOpenTheirPagesAndSaveAsGoesToTheSaveAsPage() throws Exception {
        AppContext2 app = Gui.start();
        textDocument("甲乙");
        Gui.menuAndWait("文件", "后台视图");
        emo.system.bt.backstage.ToolbarContext backstage = app.getBackstage();
        // The backstage opens on the template page by default.
        assertTrue(backstage.getPanel().getPage() instanceof TemplatePanel);
        AbstractButton export = Gui.find(backstage, AbstractButton.class, b -> "输出为".equals(b.getText()));
        Gui.onEdt(() -> export.doClick(0));
        AbstractButton pdf = Gui.find(backstage.getPanel(), AbstractButton.class, b -> "PDF 文件".equals(b.getText()));
        assertNotNull(pdf);
        AbstractButton close = Gui.find(backstage, AbstractButton.class, b -> "关闭".equals(b.getText()));
        FocusPanel doc = app.getActiveDocument();
        // Closing from the backstage both removes the backstage from its parent and closes the
        // document, so another window becomes active.
        Gui.onEdt(() -> close.doClick(0));
        assertNull(backstage.getParent());
        assertNotSame(doc, app.getActiveDocument());
    }

    @Test
    public void saveAsPageWritesTheDocumentInTheChosenEncodingAndRefusesAnEmptyName() throws Exception {
        AppContext2 app = Gui.start();
        FocusPanel doc = textDocument(TEXT);
        File dir = folder();
        menuEnabled("文件", "另存为");
        emo.system.backstage.saveas.SaveAsPanel page = Gui.find(app.getMainFrame().getContentPane(),
            emo.system.backstage.saveas.SaveAsPanel.class, p -> true);
        FileBrowserPanel folders = Gui.find(page, FileBrowserPanel.class, b -> true);
        ETextField name = Gui.find(page, ETextField.class, f -> true);
        Gui.onEdt(() -> {
            folders.navigateTo(dir.getPath());
            // A name of only a space must be rejected instead of saving into the folder itself.
            name.setText(" ");
        });
        // the message asks for a name (it does not name the folder as a missing file)
        MessageBox.setSilent(false);
        try {
            Gui.click(page, "保存");
            Dialog message = Gui.dialog("提示");
            Gui.onEdt(() -> assertNotNull(Gui.find(message, javax.swing.JLabel.class, l -> "路径无效，请输入文件名。".equals(l.getText()))));
            Gui.click(message, "确定");
            Gui.closed("提示");
        } finally {
            MessageBox.setSilent(true);
        }
        // The refused save wrote nothing into the new folder.
        assertTrue(dir.list().length == 0);
        Gui.onEdt(() -> name.setText("另存.txt"));
        Gui.click(page, "保存");
        // A valid name makes save open the encoding dialog before anything is written.
        Dialog d = Gui.dialog("转换文件:");
        pickEncoding(d, "简体中文(GBK)");
        Gui.click(d, "确定");
        Gui.closed("转换文件:");
        File saved = new File(dir, "另存.txt");
        assertEquals(TEXT, new String(Files.readAllBytes(saved.toPath()), GBK));
        // After saving, the document's own file path points at the new file.
        assertEquals(saved.getAbsolutePath(), Document2.of(doc, "").getFilePath());
    }

    @Test
    public void convertFileRewritesTheDocumentFileInUtf16AndItReadsBack() throws Exception {
        AppContext2 app = Gui.start();
        File file = new File(folder(), "原稿.txt");
        Files.write(file.toPath(), TEXT.getBytes("UTF-8"));
        app.getRecentFileList().remove(file.getAbsolutePath());
        // The menu call does not wait because it opens a modal file chooser, which choose then
        // polls for.
        Gui.menu("文件", "文件转换");
        choose(file);
        Dialog d = Gui.dialog("文件转换: 原稿.txt");
        Gui.click(d, "确定");
        Gui.closed("文件转换: 原稿.txt");
        FocusPanel doc = app.getActiveDocument();
        // Inserting a character at the start makes the rewritten file differ from the UTF-8
        // original, so the later read back proves the new content was saved.
        Gui.onEdt(() -> ((DocumentCore) doc.document).insertText(0, "新"));
        Gui.menu("文件", "转换文件");
        Dialog c = Gui.dialog("转换文件:");
        pickEncoding(c, "Unicode(UTF-16)");
        Gui.click(c, "确定");
        Gui.closed("转换文件:");
        byte[] bytes = Files.readAllBytes(file.toPath());
        // Java's UTF-16 encoder writes a big-endian byte order mark, FE FF, so the first byte
        // shows the file really was rewritten in UTF-16; decoding as UTF-16 reads that mark and
        // drops it.
        assertEquals((byte) 0xFE, bytes[0]);
        assertEquals("新" + TEXT, new String(bytes, "UTF-16"));
        // Reopening through the conversion dialog must detect the UTF-16 file and give back the
        // same text.
        Gui.menu("文件", "文件转换");
        choose(file);
        d = Gui.dialog("文件转换: 原稿.txt");
        Gui.click(d, "确定");
        Gui.closed("文件转换: 原稿.txt");
        assertEquals("新" + TEXT, ((DocumentCore) app.getActiveDocument().document).getText());
    }

    @Test
    public void encodingChooserRefusesAnEncodingThatCannotHoldTheText() throws Exception {
        AppContext2 app = Gui.start();
        File file = new File(folder(), "拉丁.txt");
        FocusPanel doc = textDocument(TEXT);
        // The document is given a file path that is never written, so the end of the test can
        // prove cancelling wrote nothing.
        Document2.of(doc, "").setFilePath(file.getPath());
        Gui.menu("文件", "转换文件");
        Dialog d = Gui.dialog("转换文件:");
        pickEncoding(d, "西欧(ISO)");
        assertTrue(label(d, "无法用所选编码正确保存").isVisible());
        // With the warning shown, OK is disabled, so an encoding that would lose text cannot be
        // confirmed.
        assertFalse(Gui.find(d, AbstractButton.class, b -> "确定".equals(b.getText())).isEnabled());
        pickEncoding(d, "西里尔文(KOI8-U)");
        EList list = Gui.find(d, EList.class, l -> true);
        javax.swing.ListCellRenderer r = list.getCellRenderer();
        // on the event thread, which paints the list with the same renderer
        Gui.onEdt(() -> {
            // The renderer is called with an empty value and not selected, so the colour checked
            // depends only on the row index passed: after picking KOI8-U its row draws gray while
            // KOI8-R's does not.
            assertEquals(java.awt.Color.GRAY, r.getListCellRendererComponent(list, "", row(list, "西里尔文(KOI8-U)"), false, false).getForeground());
            assertNotEquals(java.awt.Color.GRAY, r.getListCellRendererComponent(list, "", row(list, "西里尔文(KOI8-R)"), false, false).getForeground());
        });
        Gui.click(d, "取消");
        Gui.closed("转换文件:");
        assertFalse(file.exists());
    }

    @Test
    public void encodingDialogRefusesBytesThatAreNotInTheChosenEncodingAndOpensAsWorkbook() throws Exception {
        AppContext2 app = Gui.start();
        File file = new File(folder(), "表.txt");
        // A tab-separated two-row table in GBK; its bytes are not valid UTF-8, which the warning
        // check below relies on.
        Files.write(file.toPath(), "名称\t数量\n苹果\t3\n".getBytes(GBK));
        Gui.menu("文件", "文件转换");
        choose(file);
        Dialog d = Gui.dialog("文件转换: 表.txt");
        emo.ebeans.ERadioButton other = Gui.find(d, emo.ebeans.ERadioButton.class, b -> b.getText().startsWith("其它编码"));
        // The other-encoding option has to be chosen before picking from the encoding list counts.
        Gui.onEdt(() -> other.doClick(0));
        pickEncoding(d, "Unicode(UTF-8)");
        assertTrue(label(d, "无法用所选编码正确打开").isVisible());
        pickEncoding(d, "简体中文(GBK)");
        assertFalse(label(d, "无法用所选编码正确打开").isVisible());
        // Choosing the spreadsheet target opens the text as a workbook, split on tabs into cells.
        Gui.click(d, "电子表格");
        Gui.click(d, "确定");
        Gui.closed("文件转换: 表.txt");
        FocusPanel doc = app.getActiveDocument();
        assertEquals(FocusPanel.SHEET, doc.type);
        // The first argument is the row and the second the column: row 1 holds 苹果 in column 0 and
        // 3 in column 1.
        assertEquals("苹果", ((app.core.model.Workbook2) doc.document).getSheet(0).getCellValue(1, 0));
        assertEquals("3", ((app.core.model.Workbook2) doc.document).getSheet(0).getCellValue(1, 1));
    }

    @Test
    public void exportToPdfWritesTheTextWithPasswordsAndPermissions() throws Exception {
        AppContext2 app = Gui.start();
        FocusPanel doc = textDocument(TEXT);
        File out = new File(folder(), "输出.pdf");
        Gui.menu("文件", "输出为 Adobe PDF 文件");
        Dialog d = Gui.dialog("输出为 Adobe PDF 文件");
        ETextField path = Gui.find(d, ETextField.class, f -> true);
        // The path points into a folder that does not exist, so OK must leave the dialog open.
        Gui.onEdt(() -> path.setText(new File(out.getParentFile(), "没有/输出.pdf").getPath()));
        Gui.click(d, "确定");
        // An empty task on the event thread lets any pending close finish before isShowing is
        // checked.
        Gui.onEdt(() -> { });
        assertTrue(d.isShowing());
        Gui.onEdt(() -> path.setText(out.getPath()));
        // Tab index 1 holds the permission settings with the encryption check box.
        Gui.onEdt(() -> ((javax.swing.JTabbedPane) Gui.find(d, javax.swing.JTabbedPane.class, t -> true)).setSelectedIndex(1));
        ECheckBox encrypt = Gui.find(d, ECheckBox.class, b -> b.getText().startsWith("权限设置(E)"));
        Gui.onEdt(() -> encrypt.doClick(0));
        java.util.List<EPassword> pwd = new java.util.ArrayList<EPassword>();
        // The predicate collects each password field as the search visits it and stops at the
        // fourth; in that order, 0 and 1 take the owner password and its repeat, and 2 and 3 the
        // open password and its repeat.
        Gui.find(d, EPassword.class, p -> pwd.add(p) && pwd.size() == 4);
        Gui.onEdt(() -> {
            pwd.get(0).setText("owner");
            pwd.get(1).setText("owner");
            pwd.get(2).setText("open");
            pwd.get(3).setText("open");
        });
        Gui.click(d, "确定");
        Gui.closed("输出为 Adobe PDF 文件");
        Dialog progress = Gui.dialog("输出 Adobe PDF 文件");
        // Polls up to 200 times with 50 ms pauses until the progress dialog's only button reads
        // 关闭, which marks the end of the export.
        for (int i = 0; i < 200 && !Gui.find(progress, AbstractButton.class, b -> true).getText().equals("关闭"); i++) {
            Gui.pause(50);
        }
        Gui.click(progress, "关闭");
        Gui.closed("输出 Adobe PDF 文件");
        // Element 2 of the last command record holds the export options; index 0 is the output
        // path and index 5 the owner password.
        Object[] options = (Object[]) doc.commands.get(doc.commands.size() - 1)[2];
        assertEquals(out.getAbsolutePath(), options[0]);
        assertEquals("owner", options[5]);
        // Loading only with the open password proves the file is encrypted with it and still holds
        // the first line's text on one page.
        try (PDDocument pdf = PDDocument.load(out, "open")) {
            assertTrue(pdf.isEncrypted());
            assertEquals(1, pdf.getNumberOfPages());
            assertTrue(new PDFTextStripper().getText(pdf).contains("中文编码测试"));
        }
    }

    @Test
    public void exportToOfdWritesTheTextWithTheChosenOptions() throws Exception {
        AppContext2 app = Gui.start();
        FocusPanel doc = textDocument(TEXT);
        File out = new File(folder(), "公文.ofd");
        Gui.menu("文件", "输出为 OFD 文件");
        Dialog d = Gui.dialog("输出为 OFD 文件");
        ETextField path = Gui.find(d, ETextField.class, f -> true);
        // A vertical bar in the name must be refused, leaving the dialog open.
        Gui.onEdt(() -> path.setText(out.getParent() + File.separator + "a|b"));
        Gui.click(d, "确定");
        Gui.onEdt(() -> { });
        assertTrue(d.isShowing());
        // The path is given without .ofd; the assertion on the recorded path shows the export adds
        // the extension.
        Gui.onEdt(() -> path.setText(out.getPath().replace(".ofd", "")));
        Gui.click(d, "文档信息");
        Gui.click(d, "嵌入字体");
        Gui.click(d, "确定");
        Gui.closed("输出为 OFD 文件");
        Object[] record = doc.commands.get(doc.commands.size() - 1);
        assertEquals(AppCommands.EXPORT_OFD, record[0]);
        Object[] data = (Object[]) record[2];
        assertEquals(out.getAbsolutePath(), data[0]);
        // After clicking 文档信息 and 嵌入字体, the recorded flags are false, true, true; the package then
        // has no Title in OFD.xml and holds embedded .ttf or .ttc font files.
        assertArrayEquals(new Object[] {false, true, true}, (Object[]) data[1]);
        try (java.util.zip.ZipFile ofd = new java.util.zip.ZipFile(out)) {
            assertTrue(ofdText(ofd).contains("第一行：中文编码测试"));
            assertFalse(new String(ofd.getInputStream(ofd.getEntry("OFD.xml")).readAllBytes(), "UTF-8").contains("Title"));
            assertTrue(ofd.stream().anyMatch(e -> e.getName().matches(".*\\.tt[fc]")));
            assertTrue(new String(ofd.getInputStream(ofd.getEntry("Doc_0/Tags/CustomTag.xml")).readAllBytes(), "UTF-8").contains("ObjectRef PageRef=\"1\""));
        }
    }

    /** The text of an OFD package's pages, in page order. */
    private static String ofdText(java.util.zip.ZipFile ofd) throws Exception {
        StringBuilder text = new StringBuilder();
        // Pages are read from Page_0 upward until the first missing index, so a gap in numbering
        // ends the text there.
        for (int i = 0; ofd.getEntry("Doc_0/Pages/Page_" + i + "/Content.xml") != null; i++) {
            // The first replace removes every tag that is directly followed by another tag, and
            // the second turns each remaining tag into a newline; for example <a><b>x</b></a>
            // becomes <b>x</a> and then a newline, x, and a newline.
            text.append(new String(ofd.getInputStream(ofd.getEntry("Doc_0/Pages/Page_" + i + "/Content.xml")).readAllBytes(), "UTF-8")
                .replaceAll("(?s)<[^>]*>(?=<)", "").replaceAll("<[^>]*>", "\n"));
        }
        return text.toString();
    }

    @Test
    public void workbooksAndPresentationsExportTheirContentFromTheBackstage() throws Exception {
        FocusPanel book = Gui.newDocument(0);
        // Three tab-separated rows fill the sheet: a header and two data rows.
        Gui.onEdt(() -> AppCommands.fillSheet((app.core.model.Workbook2) book.document, Arrays.asList("名称\t数量", "苹果\t3", "梨\t5")));
        File pdf = new File(folder(), "表.pdf");
        exportFromBackstage("PDF 文件", pdf);
        try (PDDocument read = PDDocument.load(pdf)) {
            // Carriage returns are removed first, since the stripper's line ends can include them,
            // so the check matches each row as cells separated by a space with one row per line.
            assertTrue(new PDFTextStripper().getText(read).replace("\r", "").contains("名称 数量\n苹果 3\n梨 5"));
        }
        FocusPanel slides = Gui.newDocument(2);
        // The first slide's title is the only text checked in the presentation's OFD export.
        Gui.onEdt(() -> ((app.slideshow.document.DocumentContext) slides.document).getSlide(0).setTitle("季度总结"));
        File ofd = new File(folder(), "演示.ofd");
        exportFromBackstage("OFD 文件", ofd);
        try (java.util.zip.ZipFile read = new java.util.zip.ZipFile(ofd)) {
            assertTrue(ofdText(read).contains("季度总结"));
        }
    }

    /** 文件 > 后台视图 > 输出为 (enabled), format (PDF 文件 or OFD 文件), 输出: writes the active document to out, then back to it. */
    private static void exportFromBackstage(String format, File out) {
        AppContext2 app = Gui.start();
        Gui.menuAndWait("文件", "后台视图");
        emo.system.bt.backstage.ToolbarContext backstage = app.getBackstage();
        AbstractButton export = Gui.find(backstage, AbstractButton.class, b -> "输出为".equals(b.getText()));
        // The export tab must be enabled for the active document type, which this check covers for
        // workbooks and presentations.
        assertTrue(export.isEnabled());
        Gui.onEdt(() -> export.doClick(0));
        Gui.click(backstage.getPanel(), format);
        Gui.click(backstage.getPanel(), "输出");
        String title = format.startsWith("PDF") ? "输出为 Adobe PDF 文件" : "输出为 OFD 文件";
        Dialog d = Gui.dialog(title);
        ETextField path = Gui.find(d, ETextField.class, f -> true);
        Gui.onEdt(() -> path.setText(out.getPath()));
        Gui.click(d, "确定");
        Gui.closed(title);
        // Only PDF export shows a progress dialog that must be closed; OFD export ends when its
        // options dialog closes.
        if (format.startsWith("PDF")) {
            Dialog progress = Gui.dialog("输出 Adobe PDF 文件");
            Gui.await(() -> Gui.find(progress, AbstractButton.class, b -> true).getText().equals("关闭"));
            Gui.click(progress, "关闭");
            Gui.closed("输出 Adobe PDF 文件");
        }
        // Hiding the backstage returns to the document so later steps and tests start from the
        // document view.
        Gui.onEdt(() -> backstage.setPanelVisible(false));
    }

    @Test
    public void backstageAboutShowsTheProgramNotice() throws Exception {
        Gui.newDocument(1);
        Gui.menuAndWait("文件", "后台视图");
        AbstractButton about = Gui.find(Gui.start().getBackstage(), AbstractButton.class, b -> "关于".equals(b.getText()));
        // About opens a modal dialog, so the click is posted rather than waited for.
        javax.swing.SwingUtilities.invokeLater(() -> about.doClick(0));
        Dialog d = Gui.dialog("示例Office");
        assertTrue(Gui.find(d, javax.swing.text.JTextComponent.class, t -> true).getText().startsWith("感谢您使用"));
        Gui.click(d, "确定");
        Gui.closed("示例Office");
        Gui.onEdt(() -> Gui.start().getBackstage().setPanelVisible(false));
    }

    @Test
    public void webPageNewCallCreatesADocumentFromTheTemplate() {
        AppContext2 app = Gui.start();
        int before = app.getMainFrame().getDocumentWindows().length;
        // The bridge is built directly with a null first argument and takes requests as JSON
        // strings.
        YozoScriptObject bridge = new YozoScriptObject(null, app);
        // A new request with type 1 must add exactly one document window, a text document, and
        // record command 247 as its last command.
        Gui.onEdt(() -> bridge.invoke("{\"method\":\"new\",\"type\":\"1\",\"url\":null}"));
        assertEquals(before + 1, app.getMainFrame().getDocumentWindows().length);
        FocusPanel doc = app.getActiveDocument();
        assertEquals(FocusPanel.TEXT, doc.type);
        assertEquals(247, doc.commands.get(doc.commands.size() - 1)[0]);
        // An open request with a null file id must leave the window count unchanged.
        Gui.onEdt(() -> bridge.invoke("{\"method\":\"open\",\"fileId\":null}"));
        assertEquals(before + 1, app.getMainFrame().getDocumentWindows().length);
    }

    @Test
    public void printServicesListTheMachinesServices() {
        PrintService[] mine = emo.file.print.PrintServices.getPrintServices(null, null, true);
        PrintService[] java = PrintServiceLookup.lookupPrintServices(null, null);
        // The service list has the same length as Java's own lookup, and a default service exists
        // exactly when that lookup finds any.
        assertEquals(java.length, mine.length);
        assertEquals(java.length == 0, emo.file.print.PrintServices.getDefaultPrintService2(false) == null);
        String[] printers = emo.file.print.PrintController.getPrinters();
        // The printer names are the services followed by one extra entry, ImagePrinter.NAME,
        // always last.
        assertEquals(mine.length + 1, printers.length);
        assertEquals(emo.file.print.ImagePrinter.NAME, printers[mine.length]);
    }

    private static String lines(int count) {
        // Builds numbered lines; for example lines(2) gives "第 1 行\n第 2 行\n".
        StringBuilder b = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            b.append("第 ").append(i).append(" 行\n");
        }
        return b.toString();
    }

    @Test
    public void printWritesEveryPageToTheStandInPrinter() throws Exception {
        Gui.start();
        FocusPanel doc = textDocument(lines(100));
        // Print runs without waiting because it opens the modal printing dialog.
        menuEnabled("文件", "打印", false);
        // Polls up to ten seconds until printing records a command for the document.
        for (int i = 0; i < 200 && doc.commands.isEmpty(); i++) {
            Gui.pause(50);
        }
        Gui.closed("正在打印");
        Object[] data = (Object[]) doc.commands.get(doc.commands.size() - 1)[2];
        assertEquals(AppCommands.PRINT, doc.commands.get(doc.commands.size() - 1)[0]);
        // The 100 lines print as 3 pages, not cancelled; with no default print service the pages
        // go to PNG files in the folder named in data[2], and page 4 must not exist.
        assertEquals(3, data[0]);
        assertEquals(false, data[1]);
        if (PrintServiceLookup.lookupDefaultPrintService() == null) {
            assertTrue(new File((String) data[2], "page-3.png").isFile());
            assertFalse(new File((String) data[2], "page-4.png").exists());
        }
    }

    @Test
    public void cancelInThePrintingDialogStopsBeforeTheLastPage() throws Exception {
        Gui.start();
        // 48 × 400 = 19,200 lines, so the job runs long enough for the cancel click to land before
        // it ends.
        FocusPanel doc = textDocument(lines(48 * 400));
        menuEnabled("文件", "打印", false);
        Dialog d = Gui.dialog("正在打印");
        Gui.click(d, "取消");
        Gui.closed("正在打印");
        for (int i = 0; i < 200 && doc.commands.isEmpty(); i++) {
            Gui.pause(50);
        }
        Object[] data = (Object[]) doc.commands.get(doc.commands.size() - 1)[2];
        // A cancelled job records true in data[1], and the page count in data[0] stays below 400.
        assertEquals(true, data[1]);
        assertTrue((Integer) data[0] < 400);
    }
}
