/*
 * Covers three data-menu actions on a small fruit table: highlighting duplicates with a
 * conditional format, refusing duplicate entry with a validation rule, and removing or exporting
 * duplicate rows. Each test builds the table with SheetCellsTest.sheet, selects a range, drives
 * the dialog, then reads the sheet's features, its cells or the command log. A refused OK shows up
 * as the dialog still open after a short pause.
 */
package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.sheet.condition.FormatHandler;
import app.sheet.validation.ValidationEntry;
import app.sheet.validation.ValidationManager;

import emo.ebeans.ERange;

import java.awt.Color;
import java.awt.Dialog;

import org.junit.Test;

/**
 * Duplicates: highlight, refuse entry and remove duplicates.
 */
public class SheetDuplicatesTest {
    /**
     * A header row and four data rows: 苹果 occurs three times in column A, but the pair 苹果 and 山东
     * occurs only twice.
     */
    private static final Object[][] FRUIT = {{"名称", "产地"}, {"苹果", "山东"}, {"梨", "河北"}, {"苹果", "山东"},
        {"苹果", "陕西"}};

    @Test
    public void highlightDuplicatesAddsAnUndoableConditionalFormat() {
        FocusPanel[] doc = new FocusPanel[1];
        AuthorInfo s = SheetCellsTest.sheet(doc, FRUIT, 1, 0, 4, 0);
        Gui.menu("数据", "高亮显示重复值");
        Dialog d = Gui.dialog("高亮显示重复值");
        // The range field starts as the selection, rows 1 to 4 of column A.
        assertEquals("=A2:A5", Gui.find(d, ERange.class, x -> true).getText());
        Gui.click(d, "确定");
        Gui.closed("高亮显示重复值");
        FormatHandler h = (FormatHandler) s.getFeature(4);
        // The relative A2 is written for the range's first cell, so each cell counts how often its
        // own value occurs in A2:A5, and blank cells never match.
        assertEquals("=AND(COUNTIF(A2:A5,A2)>1,NOT(ISBLANK(A2)))", h.getRules().get(0).getFormula());
        Color fill = ((Workbook2) doc[0].document).getStyles().get(h.getRules().get(0).getStyle()).getFillColor();
        assertEquals(new Color(255, 153, 0), fill);
        Gui.menuAndWait("编辑", "撤销");
        // One undo takes away both the rule and the formats it applied.
        assertTrue(h.getRules().isEmpty() && h.getFormats().isEmpty());
    }

    @Test
    public void aBlockOfSeveralRowsAndColumnsIsRefused() {
        FocusPanel[] doc = new FocusPanel[1];
        // A2:B5 spans two columns and four rows, so OK does nothing.
        AuthorInfo s = SheetCellsTest.sheet(doc, FRUIT, 1, 0, 4, 1);
        Gui.menu("数据", "高亮显示重复值");
        Dialog d = Gui.dialog("高亮显示重复值");
        Gui.click(d, "确定");
        Gui.pause(300);
        assertTrue(d.isShowing());
        assertNull(s.getFeature(4));
        ERange field = Gui.find(d, ERange.class, x -> true);
        // An unfinished reference is refused the same way.
        Gui.onEdt(() -> field.setText("=A1:"));
        Gui.click(d, "确定");
        Gui.pause(300);
        assertTrue(d.isShowing());
        Gui.click(d, "取消");
        Gui.closed("高亮显示重复值");
    }

    @Test
    public void rejectDuplicatesReplacesOverlappingValidation() {
        FocusPanel[] doc = new FocusPanel[1];
        AuthorInfo s = SheetCellsTest.sheet(doc, FRUIT, 1, 1, 4, 1);
        // Running the command twice on the same range must leave a single rule, because the second
        // replaces the overlapping first.
        for (int i = 0; i < 2; i++) {
            Gui.menu("数据", "拒绝重复输入");
            Dialog d = Gui.dialog("拒绝重复输入");
            ERange field = Gui.find(d, ERange.class, x -> true);
            Gui.onEdt(() -> field.setText("B2:B5"));
            Gui.click(d, "确定");
            Gui.closed("拒绝重复输入");
        }
        ValidationManager m = (ValidationManager) s.getFeature(6);
        assertEquals(1, m.getRules().size());
        ValidationEntry e = m.getRules().get(0);
        assertEquals("=COUNTIF(B2:B5,B2)<2", e.getRule().getFormula());
        // B5 is row 4, counting from zero.
        assertEquals(4, e.getEndRow());
    }

    @Test
    public void removeDuplicatesComparesTheCheckedColumns() {
        FocusPanel[] doc = new FocusPanel[1];
        AuthorInfo s = SheetCellsTest.sheet(doc, FRUIT, 0, 0, 4, 1);
        Gui.menu("数据", "删除重复项");
        Dialog d = Gui.dialog("删除重复项");
        // The list items come from the header row, so the first is 名称.
        app.widgets.list.CheckList list = Gui.find(d, app.widgets.list.CheckList.class, x -> true);
        assertEquals("名称", String.valueOf(list.getModel().getElementAt(0)));
        // With 产地 unchecked, rows are compared by 名称 alone: of 苹果, 梨, 苹果, 苹果 only the first 苹果 and
        // 梨 stay.
        Gui.onEdt(() -> list.setSelected(false, 1));
        Gui.click(d, "确定");
        Gui.closed("删除重复项");
        assertEquals("梨", s.getCellValue(2, 0));
        assertNull(s.getCellValue(3, 0));
        assertEquals(2, doc[0].commands.get(doc[0].commands.size() - 1)[2]);
    }

    @Test
    public void exportPutsDuplicatesOnANewSheet() {
        FocusPanel[] doc = new FocusPanel[1];
        AuthorInfo s = SheetCellsTest.sheet(doc, FRUIT, 0, 0, 4, 1);
        Gui.menu("数据", "删除重复项");
        Dialog d = Gui.dialog("删除重复项");
        // Export acts at once, without OK, and 取消 then closes the dialog without removing
        // anything.
        Gui.click(d, "导出重复项");
        Gui.pause(300);
        Gui.click(d, "取消");
        Gui.closed("删除重复项");
        Workbook2 book = (Workbook2) doc[0].document;
        AuthorInfo out = book.getSheet(book.getSheetCount() - 1);
        assertEquals("重复项", out.getName());
        assertEquals("产地", out.getCellValue(0, 1));
        // With both columns compared, only 苹果 with 山东 repeats, so a single data row follows the
        // header.
        assertEquals("苹果", out.getCellValue(1, 0));
        assertNull(out.getCellValue(2, 0));
        assertEquals("山东", s.getCellValue(3, 1));
    }

    @Test
    public void noCheckedColumnRemovesNothing() {
        FocusPanel[] doc = new FocusPanel[1];
        AuthorInfo s = SheetCellsTest.sheet(doc, FRUIT, 0, 0, 4, 1);
        Gui.menu("数据", "删除重复项");
        Dialog d = Gui.dialog("删除重复项");
        // With no column checked there is nothing to compare, so OK is refused.
        Gui.click(d, "取消全选");
        Gui.click(d, "确定");
        Gui.pause(300);
        assertTrue(d.isShowing());
        Gui.click(d, "取消");
        Gui.closed("删除重复项");
        assertEquals("苹果", s.getCellValue(3, 0));
    }
}
