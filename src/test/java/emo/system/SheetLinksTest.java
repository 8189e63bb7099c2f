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
        assertEquals("未知", table.getValueAt(0, 2));
        Gui.click(d, "更新值");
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
        assertEquals("Sheet2", LinkManager.of((Workbook2) docs[1].document).getLinks().get(0)[1]);
    }

    @Test
    public void breakingALinkKeepsTheValue() {
        FocusPanel[] docs = linkedBooks();
        Workbook2 book = (Workbook2) docs[1].document;
        Gui.menu("编辑", "编辑链接");
        Dialog d = Gui.dialog("编辑链接");
        Gui.click(d, "断开链接");
        Gui.click(Gui.dialog("断开链接"), "断开链接");
        Gui.closed("断开链接");
        Gui.click(d, "关闭");
        Gui.closed("编辑链接");
        assertTrue(LinkManager.of(book).getLinks().isEmpty());
        assertEquals(5, book.getSheet(0).getCellValue(2, 1));
    }
}
