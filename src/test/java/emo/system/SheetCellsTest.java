/*
 * Checks the insert and delete cell dialogs reached from 插入 and 编辑: build a small workbook, select
 * a range, choose a mode and read the cells back. The sheet helper is shared with other tests; it
 * returns the active sheet and passes the panel out through a one-slot array. The whole-row and
 * whole-column cases also read the last entry of the panel's command log.
 */
package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;

import java.awt.Dialog;

import javax.swing.JRadioButton;

import org.junit.Test;

/**
 * Insert and delete cells: select a range, open the dialog from the menu, pick a mode, press OK, check the cells.
 */
public class SheetCellsTest {
    /** Creates a workbook, writes values (by row, null for empty) and selects (r1, c1)-(r2, c2). */
    static AuthorInfo sheet(FocusPanel[] out, Object[][] values, int r1, int c1, int r2, int c2) {
        // newBook opens the workbook with (r1, c1)-(r2, c2) selected. Values are written after
        // that on the event thread, nulls included, which leave cells empty. Rows may differ in
        // length because each row's own length bounds the inner loop.
        FocusPanel doc = SheetProtectionTest.newBook(r1, c1, r2, c2);
        AuthorInfo sheet = ((Workbook2) doc.document).getActiveSheet();
        Gui.onEdt(() -> {
            for (int r = 0; r < values.length; r++) {
                for (int c = 0; c < values[r].length; c++) {
                    sheet.setCellValue(r, c, values[r][c]);
                }
            }
        });
        // A Java method returns one value, so the panel goes out through out[0].
        out[0] = doc;
        return sheet;
    }

    static void choose(Dialog d, String label) {
        Gui.click(d, label.trim());
    }

    @Test
    public void insertShiftsCellsDown() {
        FocusPanel[] doc = new FocusPanel[1];
        // Only A1 is selected, so column A moves down one row and b1 in column B stays put.
        AuthorInfo s = sheet(doc, new Object[][] {{"a1", "b1"}, {"a2", null}}, 0, 0, 0, 0);
        Gui.menu("插入", "插入");
        Dialog d = Gui.dialog("插入");
        Gui.click(d, "活动单元格下移");
        Gui.click(d, "确定");
        Gui.closed("插入");
        assertNull(s.getCellValue(0, 0));
        assertEquals("a1", s.getCellValue(1, 0));
        assertEquals("a2", s.getCellValue(2, 0));
        assertEquals("b1", s.getCellValue(0, 1));
    }

    @Test
    public void defaultFollowsTheNeighbouringCells() {
        FocusPanel[] doc = new FocusPanel[1];
        // With A1 empty and B1 filled, the dialog preselects 右移.
        sheet(doc, new Object[][] {{null, "b1"}}, 0, 0, 0, 0);
        Gui.menu("插入", "插入");
        Dialog d = Gui.dialog("插入");
        JRadioButton right = Gui.find(d, JRadioButton.class, b -> b.getText().contains("右移"));
        assertTrue(right.isSelected());
        Gui.click(d, "取消");
        Gui.closed("插入");
    }

    @Test
    public void insertWholeRowsThroughTheCommand() {
        FocusPanel[] doc = new FocusPanel[1];
        // The selection B2:B3 spans two rows, so two whole rows go in at row 1. Row 0 keeps b1,
        // and a2 and b2 move from row 1 to row 3.
        AuthorInfo s = sheet(doc, new Object[][] {{"a1", "b1"}, {"a2", "b2"}}, 1, 1, 2, 1);
        Gui.menu("插入", "插入单元格");
        Dialog d = Gui.dialog("插入单元格");
        Gui.click(d, "整行插入");
        Gui.click(d, "确定");
        Gui.closed("插入单元格");
        assertEquals("b1", s.getCellValue(0, 1));
        assertNull(s.getCellValue(1, 0));
        assertEquals("a2", s.getCellValue(3, 0));
        assertEquals("b2", s.getCellValue(3, 1));
        Object[] last = doc[0].commands.get(doc[0].commands.size() - 1);
        // The first element of the logged entry is the command and the third is the list 2, 1.
        assertEquals(46, last[0]);
        assertEquals(java.util.Arrays.asList(2, 1), last[2]);
    }

    @Test
    public void deleteShiftsCellsLeft() {
        FocusPanel[] doc = new FocusPanel[1];
        // Deleting B1:C1 pulls d1 from column 3 to column 1; row 1 is outside the selection and
        // keeps c2.
        AuthorInfo s = sheet(doc, new Object[][] {{"a1", "b1", "c1", "d1"}, {"a2", "b2", "c2"}}, 0, 1, 0, 2);
        Gui.menu("编辑", "删除");
        Dialog d = Gui.dialog("删除");
        Gui.click(d, "右侧单元格左移");
        Gui.click(d, "确定");
        Gui.closed("删除");
        assertEquals("a1", s.getCellValue(0, 0));
        assertEquals("d1", s.getCellValue(0, 1));
        assertNull(s.getCellValue(0, 2));
        assertEquals("c2", s.getCellValue(1, 2));
    }

    @Test
    public void deleteWholeColumnsThroughTheCommand() {
        FocusPanel[] doc = new FocusPanel[1];
        // Only A2 is selected, yet 删除整列 removes all of column A, so every row moves one column
        // left.
        AuthorInfo s = sheet(doc, new Object[][] {{"a1", "b1", "c1"}, {"a2", "b2", "c2"}}, 1, 0, 1, 0);
        Gui.menu("编辑", "删除单元格");
        Dialog d = Gui.dialog("删除单元格");
        Gui.click(d, "删除整列");
        Gui.click(d, "确定");
        Gui.closed("删除单元格");
        assertEquals("b1", s.getCellValue(0, 0));
        assertEquals("c2", s.getCellValue(1, 1));
        assertNull(s.getCellValue(0, 2));
        assertEquals(47, doc[0].commands.get(doc[0].commands.size() - 1)[0]);
    }
}
