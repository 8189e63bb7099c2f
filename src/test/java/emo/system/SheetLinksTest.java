/*
 * Tests links from one workbook to other open workbooks and to text files, made either directly
 * through LinkManager or by typing formulas with bracketed workbook references. Each test builds
 * its books and then drives the 编辑链接 dialog. Its table lists one row per link in LinkManager
 * order, with the status in column 2. 更新值 reads the sources again, 更改源 points a link at another
 * source, and 断开链接 replaces links with their current values. When a linked sheet is missing,
 * updating opens a sheet chooser, and the sheet picked there is stored back into the link.
 */
package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;

import engine.sheet.model.LinkManager;

import java.awt.Dialog;

import javax.swing.JList;
import javax.swing.JTable;

import org.junit.Test;

/**
 * Edit links and select sheet: values from another workbook are linked into the current one.
 */
public class SheetLinksTest {
    /** Creates a source workbook (A1 is 5) and a workbook linked to it; returns the {source, target} windows. */
    static FocusPanel[] linkedBooks() {
        FocusPanel source = SheetProtectionTest.newBook(0, 0, 0, 0);
        Workbook2 src = (Workbook2) source.document;
        Gui.onEdt(() -> src.getSheet(0).setCellValue(0, 0, 5));
        FocusPanel target = SheetProtectionTest.newBook(0, 0, 0, 0);
        Workbook2 book = (Workbook2) target.document;
        // Links target row 2, column 1 to row 0, column 0 (A1) of the source's Sheet1; the value
        // is already copied in when the link is added.
        LinkManager.of(book).addLink(src.getName(), "Sheet1", book.getSheet(0), 2, 1, 0, 0);
        return new FocusPanel[] {source, target};
    }

    @Test
    public void updateValuesFromTheSource() {
        FocusPanel[] docs = linkedBooks();
        AuthorInfo src = ((Workbook2) docs[0].document).getSheet(0), dst = ((Workbook2) docs[1].document).getSheet(0);
        assertEquals(5, dst.getCellValue(2, 1));
        Gui.onEdt(() -> src.setCellValue(0, 0, 6));
        Gui.menu("编辑", "编辑链接");
        Dialog d = Gui.dialog("编辑链接");
        JTable table = Gui.find(d, JTable.class, x -> true);
        // Once the source has changed, the status reads 未知 until the values are updated.
        assertEquals("未知", table.getValueAt(0, 2));
        Gui.click(d, "更新值");
        // The update finishes after the click returns, so the test waits before reading the
        // status.
        Gui.pause(300);
        assertEquals("值更新自Sheet1", table.getValueAt(0, 2));
        Gui.click(d, "关闭");
        Gui.closed("编辑链接");
        assertEquals(6, dst.getCellValue(2, 1));
    }

    @Test
    public void aMissingSheetIsChosenAgain() {
        FocusPanel[] docs = linkedBooks();
        Workbook2 src = (Workbook2) docs[0].document;
        AuthorInfo dst = ((Workbook2) docs[1].document).getSheet(0);
        Gui.onEdt(() -> {
            // Renaming the first sheet leaves no Sheet1 for the link. Sheet2's A1 gets a distinct
            // value so the sheet picked in the chooser shows up in the target.
            src.getSheet(0).setName("数据");
            src.getSheet(1).setCellValue(0, 0, "乙");
        });
        Gui.menu("编辑", "编辑链接");
        Dialog d = Gui.dialog("编辑链接");
        JTable table = Gui.find(d, JTable.class, x -> true);
        assertEquals("错误:未找到工作表", table.getValueAt(0, 2));
        Gui.click(d, "更新值");
        Dialog c = Gui.dialog("选定工作表");
        JList<?> list = Gui.find(c, JList.class, x -> true);
        Gui.onEdt(() -> list.setSelectedValue("Sheet2", false));
        Gui.click(c, "确定");
        Gui.closed("选定工作表");
        Gui.pause(300);
        assertEquals("正常", table.getValueAt(0, 2));
        Gui.click(d, "关闭");
        Gui.closed("编辑链接");
        assertEquals("乙", dst.getCellValue(2, 1));
        // Slot 1 of a link entry holds the sheet name, which now reads Sheet2.
        assertEquals("Sheet2", LinkManager.of((Workbook2) docs[1].document).getLinks().get(0)[1]);
    }

    @Test
    public void breakingALinkKeepsTheValue() {
        FocusPanel[] docs = linkedBooks();
        Workbook2 book = (Workbook2) docs[1].document;
        Gui.menu("编辑", "编辑链接");
        Dialog d = Gui.dialog("编辑链接");
        Gui.click(d, "断开链接");
        // The confirmation dialog has a button with the same text as the dialog.
        Gui.click(Gui.dialog("断开链接"), "断开链接");
        Gui.closed("断开链接");
        Gui.click(d, "关闭");
        Gui.closed("编辑链接");
        assertTrue(LinkManager.of(book).getLinks().isEmpty());
        // Breaking the link keeps 5 in the target cell as a plain value.
        assertEquals(5, book.getSheet(0).getCellValue(2, 1));
    }

    /** Row of the links dialog's table for workbook location (in the order of the link list). */
    static int row(Workbook2 book, String location) {
        java.util.Vector<String[]> links = LinkManager.of(book).getLinks();
        for (int i = 0; i < links.size(); i++) {
            if (links.get(i)[0].equals(location)) {
                return i;
            }
        }
        // Returns -1 when no link has that location; passing -1 to getValueAt would fail.
        return -1;
    }

    @Test
    public void formulasReadOtherWorkbooksAndTheirLinksAreEdited() throws Exception {
        FocusPanel source = SheetProtectionTest.newBook(0, 0, 0, 0);
        Workbook2 src = (Workbook2) source.document;
        Gui.onEdt(() -> {
            src.getSheet(0).setCellValue(0, 0, 77.0);
            src.getSheet(0).setCellValue(1, 0, 5.0);
            src.getSheet(1).setCellValue(0, 0, 9.0);
        });
        java.io.File file = new java.io.File(System.getProperty("java.io.tmpdir"), "links" + System.nanoTime() + ".txt");
        java.nio.file.Files.write(file.toPath(), "7\t8\n".getBytes("UTF-8"));
        file.deleteOnExit();
        FocusPanel doc = SheetProtectionTest.newBook(0, 0, 0, 0);
        Workbook2 book = (Workbook2) doc.document;
        // The text file "7\t8" reads as row 1 of Sheet1, so B1 is 8.
        String n = src.getName(), f = "'" + file.getParent() + "/[" + file.getName() + "]Sheet1'!B1";
        // The five formulas are: a plain book reference, a quoted one to A2, the book name with
        // .xls still reaching the open book (77 + 1 = 78), the file reference, and an unknown
        // book, which gives REF.
        String[] formulas = {"=[" + n + "]Sheet1!A1", "='[" + n + "]Sheet1'!A2", "=[" + n + ".xls]Sheet1!A1+1", "=" + f, "=[无此工作簿]Sheet1!A1"};
        for (int i = 0; i < formulas.length; i++) {
            SheetEngineTest.type(doc, i, 0, formulas[i]);
        }
        assertEquals(77.0, SheetEngineTest.shown(doc, 0, 0));
        assertEquals(5.0, SheetEngineTest.shown(doc, 1, 0));
        assertEquals(78.0, SheetEngineTest.shown(doc, 2, 0));
        assertEquals(8.0, SheetEngineTest.shown(doc, 3, 0));
        assertEquals(app.spreadsheet.engine.calc.Formula.REF, SheetEngineTest.shown(doc, 4, 0));
        Gui.onEdt(() -> src.getSheet(0).setCellValue(0, 0, 70.0));
        // Changing the source recalculates the formula without an update: 70 + 1 = 71.
        assertEquals(71.0, SheetEngineTest.shown(doc, 2, 0));
        Gui.menu("编辑", "编辑链接");
        Dialog d = Gui.dialog("编辑链接");
        JTable table = Gui.find(d, JTable.class, x -> true);
        // The first two formulas name the same book and share a row, so five formulas give four
        // rows.
        assertEquals(4, table.getRowCount());
        assertEquals("正常", table.getValueAt(row(book, n), 2));
        assertEquals("正常", table.getValueAt(row(book, file.getPath()), 2));
        assertEquals("错误:未找到源文件", table.getValueAt(row(book, "无此工作簿"), 2));
        int r = row(book, n);
        Gui.onEdt(() -> table.setRowSelectionInterval(r, r));
        // The 浏览... entry opens a file chooser instead of naming a book.
        changeSource(d, "浏览...");
        // The file chooser's dialog holds it alone
        javax.swing.JFileChooser chooser = (javax.swing.JFileChooser) Gui.await(() -> java.util.Arrays.stream(java.awt.Window.getWindows())
            .filter(w -> w.isShowing() && w instanceof javax.swing.JDialog).map(w -> ((javax.swing.JDialog) w).getContentPane().getComponent(0))
            .filter(x -> x instanceof javax.swing.JFileChooser).findFirst().orElse(null));
        Gui.onEdt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        // The row now reads the file, which another row read already: that row goes
        Gui.await(() -> table.getRowCount() == 3);
        // The formula is rewritten to the file's path form, keeping A1, so it now reads 7.
        assertEquals("='" + file.getParent() + "/[" + file.getName() + "]Sheet1'!A1", SheetEngineTest.formula(doc, 0, 0));
        assertEquals(7.0, SheetEngineTest.shown(doc, 0, 0));
        Gui.click(d, "断开链接");
        Gui.click(Gui.dialog("断开链接"), "断开链接");
        Gui.closed("断开链接");
        Gui.click(d, "关闭");
        Gui.closed("编辑链接");
        // After the break, A1 keeps 7 as a plain value, and two links remain.
        assertEquals(7.0, book.getSheet(0).getCellValue(0, 0));
        assertEquals(2, LinkManager.of(book).getLinks().size());
    }

    /** Clicks 更改源 in links dialog d and picks workbook in the dialog that asks for it. */
    static void changeSource(Dialog d, String workbook) {
        javax.swing.AbstractButton change = Gui.find(d, javax.swing.AbstractButton.class, b -> "更改源(N)...".equals(b.getText()));
        // invokeLater is used because the click opens the modal 更改源 dialog, and the test thread
        // must go on to operate that dialog.
        javax.swing.SwingUtilities.invokeLater(() -> change.doClick(0));
        Dialog ask = Gui.dialog("更改源");
        Gui.onEdt(() -> Gui.find(ask, javax.swing.JComboBox.class, x -> true).setSelectedItem(workbook));
        // OK: the first button with a text (the combo box's arrow has none)
        Gui.onEdt(Gui.find(ask, javax.swing.JButton.class, b -> !b.getText().isEmpty())::doClick);
    }

    @Test
    public void updatingAFileLinkReadsTheFileAgain() throws Exception {
        java.io.File file = java.io.File.createTempFile("links", ".txt");
        file.deleteOnExit();
        java.nio.file.Files.write(file.toPath(), "41\n".getBytes("UTF-8"));
        FocusPanel doc = SheetProtectionTest.newBook(0, 0, 0, 0);
        SheetEngineTest.type(doc, 0, 0, "='" + file.getParent() + "/[" + file.getName() + "]Sheet1'!A1");
        assertEquals(41.0, SheetEngineTest.shown(doc, 0, 0));
        java.nio.file.Files.write(file.toPath(), "50\n".getBytes("UTF-8"));
        // Moving the modification time forward makes the rewritten file look newer even where file
        // timestamps are coarse.
        file.setLastModified(file.lastModified() + 2000);
        Gui.menu("编辑", "编辑链接");
        Dialog d = Gui.dialog("编辑链接");
        JTable table = Gui.find(d, JTable.class, x -> true);
        assertEquals("未知", table.getValueAt(0, 2));
        Gui.click(d, "更新值");
        // Polls until the status changes instead of pausing for a fixed time.
        Gui.await(() -> "值更新自Sheet1".equals(table.getValueAt(0, 2)));
        Gui.click(d, "关闭");
        Gui.closed("编辑链接");
        assertEquals(50.0, SheetEngineTest.shown(doc, 0, 0));
    }

    @Test
    public void changingTheSourceReadsAnotherWorkbookAndItsSheetIsChosen() {
        FocusPanel a = SheetProtectionTest.newBook(0, 0, 0, 0), b = SheetProtectionTest.newBook(0, 0, 0, 0);
        Workbook2 other = (Workbook2) b.document;
        Gui.onEdt(() -> {
            ((Workbook2) a.document).getSheet(0).setCellValue(0, 0, 5.0);
            // After repointing, the other book has no Sheet1, so the chooser lists 数据 first.
            other.getSheet(0).setName("数据");
            other.getSheet(0).setCellValue(0, 0, 7.0);
        });
        FocusPanel doc = SheetProtectionTest.newBook(0, 0, 0, 0);
        SheetEngineTest.type(doc, 0, 0, "=[" + ((Workbook2) a.document).getName() + "]Sheet1!A1*2");
        assertEquals(10.0, SheetEngineTest.shown(doc, 0, 0));
        Gui.menu("编辑", "编辑链接");
        Dialog d = Gui.dialog("编辑链接");
        JTable table = Gui.find(d, JTable.class, x -> true);
        changeSource(d, other.getName());
        Gui.await(() -> "错误:未找到工作表".equals(table.getValueAt(0, 2)));
        // The rewritten formula quotes the new book's name and still refers to Sheet1 until a
        // sheet is picked.
        assertEquals("='[" + other.getName() + "]Sheet1'!A1*2", SheetEngineTest.formula(doc, 0, 0));
        Gui.click(d, "更新值");
        Dialog c = Gui.dialog("选定工作表");
        JList<?> list = Gui.find(c, JList.class, x -> true);
        assertEquals("数据", list.getModel().getElementAt(0));
        Gui.onEdt(() -> list.setSelectedValue("数据", false));
        Gui.click(c, "确定");
        Gui.closed("选定工作表");
        Gui.await(() -> "正常".equals(table.getValueAt(0, 2)));
        Gui.click(d, "关闭");
        Gui.closed("编辑链接");
        // 7 * 2 = 14, read from the 数据 sheet picked in the chooser.
        assertEquals(14.0, SheetEngineTest.shown(doc, 0, 0));
    }

    @Test
    public void aLinkRepointedToAnotherSheetIsBroken() {
        FocusPanel source = SheetProtectionTest.newBook(0, 0, 0, 0);
        Workbook2 src = (Workbook2) source.document;
        FocusPanel doc = SheetProtectionTest.newBook(0, 0, 0, 0);
        SheetEngineTest.type(doc, 0, 0, "='[" + src.getName() + "]Sheet1'!A2*3");
        Gui.onEdt(() -> {
            src.getSheet(0).setName("数据");
            // Sheet3's A2 holds 4, so the repointed formula gives 4 * 3 = 12.
            src.getSheet(2).setCellValue(1, 0, 4.0);
        });
        Gui.menu("编辑", "编辑链接");
        Dialog d = Gui.dialog("编辑链接");
        JTable table = Gui.find(d, JTable.class, x -> true);
        Gui.click(d, "更新值");
        Dialog c = Gui.dialog("选定工作表");
        JList<?> list = Gui.find(c, JList.class, x -> true);
        Gui.onEdt(() -> list.setSelectedValue("Sheet3", false));
        Gui.click(c, "确定");
        Gui.closed("选定工作表");
        Gui.await(() -> "正常".equals(table.getValueAt(0, 2)));
        // Column 0 of the table shows the linked sheet, now Sheet3.
        assertEquals("Sheet3", table.getValueAt(0, 0));
        Gui.click(d, "断开链接");
        Gui.click(Gui.dialog("断开链接"), "断开链接");
        Gui.closed("断开链接");
        Gui.click(d, "关闭");
        Gui.closed("编辑链接");
        // After the break, the cell keeps 12 as a plain value and no links remain.
        assertEquals(12.0, ((Workbook2) doc.document).getSheet(0).getCellValue(0, 0));
        assertTrue(LinkManager.of((Workbook2) doc.document).getLinks().isEmpty());
    }
}
