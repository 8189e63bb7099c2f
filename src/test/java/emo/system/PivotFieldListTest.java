/*
 * Tests the pivot table field list against a six-row sample (region, product, amount) in A1:C6.
 * Each test builds a fresh workbook through open, then ticks or moves fields through check and
 * moveHere and reads the written table back from column E with row. The field lists are told apart
 * only by their type number: 0 holds the source fields, and the tests read 2, 3 and 4 for rows,
 * columns and values. closeTaskPane hides the task pane after every test, so the next open shows
 * the panel again from the menu.
 */
package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.sheet.security.SheetProtection;
import app.spreadsheet.pivot.list.PivotFieldList;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;


import org.junit.After;
import org.junit.Test;

import pivot.panel.PivotController;
import pivot.panel.PivotFieldPanel;

/**
 * Pivot table field list (数据 > 数据透视表字段列表): check and drag fields; the table is written right of the source range.
 */
public class PivotFieldListTest {
    @After
    public void closeTaskPane() {
        Gui.onEdt(() -> Gui.start().getTaskPaneManager().hidePane());
    }

    /** New workbook, A1:C6 filled with region, product, amount; selects A1:C6 (or just B3 in it) and opens the field list. */
    static PivotFieldPanel open(boolean whole) {
        String[][] data = {{"地区", "产品", "金额"}, {"东", "甲", "10"}, {"西", "甲", "20"}, {"东", "乙", "5"}, {"西", "乙", "7.5"}, {"东", "甲", "1"}};
        // whole selects rows 0..5 and columns 0..2 (A1:C6); otherwise only row 2, column 1 (B3), a
        // cell inside the data.
        SheetEngineTest.book(data, whole ? 0 : 2, whole ? 0 : 1, whole ? 5 : 2, whole ? 2 : 1);
        Gui.menuAndWait("数据", "数据透视表字段列表");
        return (PivotFieldPanel) Gui.start().getTaskPaneManager().getPanel(PivotController.PANEL_ID);
    }

    static PivotFieldList list(PivotFieldPanel panel, int type) {
        return Gui.find(panel, PivotFieldList.class, l -> l.getType() == type);
    }

    /** Clicks the check box of field list item row. */
    static void check(PivotFieldPanel panel, int row) {
        PivotFieldList list = list(panel, 0);
        // Aims 5 pixels into the given row, so row 0 is the first field ("地区") and row 2 is "金额"
        // in the [地区, 产品, 金额] model.
        int y = list.getFixedCellHeight() * row + 5;
        // Press, release and click are sent as three separate events, each through its own
        // Gui.onEdt call, the full sequence a real mouse click delivers to the list.
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
            Gui.onEdt(() -> list.dispatchEvent(new MouseEvent(list, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 5, y, 1, false, MouseEvent.BUTTON1)));
        }
    }

    static javax.swing.AbstractButton button(PivotFieldPanel panel, String text) {
        return Gui.find(panel, javax.swing.AbstractButton.class, b -> text.equals(b.getText()));
    }

    static AuthorInfo sheet() {
        return ((Workbook2) Gui.start().getActiveDocument().document).getActiveSheet();
    }

    static Object[] row(int r, int cols) {
        Object[] v = new Object[cols];
        for (int c = 0; c < cols; c++) {
            // Column index 4 is E: the table starts one blank column right of the source range
            // A:C.
            v[c] = sheet().getCellValue(r, 4 + c);
        }
        return v;
    }

    @Test
    public void checkingFieldsPutsTextInRowsAndNumbersInValuesAndWritesTheTable() {
        PivotFieldPanel panel = open(true);
        check(panel, 0);
        check(panel, 2);
        assertEquals("地区", list(panel, 2).getModel().getElementAt(0).toString());
        assertEquals("求和项:金额", list(panel, 4).getModel().getElementAt(0).toString());
        assertEquals("[地区, 求和项:金额]", java.util.Arrays.toString(row(0, 2)));
        // 东 sums 10 + 5 + 1 = 16 and 西 sums 20 + 7.5 = 27.5; the grand total is 43.5.
        assertEquals("[东, 16]", java.util.Arrays.toString(row(1, 2)));
        assertEquals("[西, 27.5]", java.util.Arrays.toString(row(2, 2)));
        assertEquals("[总计, 43.5]", java.util.Arrays.toString(row(3, 2)));
        // The table write must be the most recent command recorded on the document, and that
        // command must be SET_CELLS.
        Object[] last = Gui.start().getActiveDocument().commands.get(Gui.start().getActiveDocument().commands.size() - 1);
        assertEquals(Workbook2.SET_CELLS, last[0]);
        // the sheet view knows the sheet holds a pivot table
        assertTrue(app.sheet.view.AppContext2.of(Gui.start().getActiveDocument()).hasPivotTables());
    }

    @Test
    public void aFieldDroppedOnColumnsCrossTabulatesAndUncheckingClearsTheOldCells() {
        PivotFieldPanel panel = open(true);
        check(panel, 0);
        check(panel, 2);
        Gui.onEdt(() -> list(panel, 3).moveHere(0, 0, 1, -1));
        assertEquals("[地区, 甲, 乙, 总计]", java.util.Arrays.toString(row(0, 4)));
        // 东 splits into 甲 10 + 1 = 11 and 乙 5; 西 into 甲 20 and 乙 7.5; the column totals are 31 and
        // 12.5.
        assertEquals("[东, 11, 5, 16]", java.util.Arrays.toString(row(1, 4)));
        assertEquals("[西, 20, 7.5, 27.5]", java.util.Arrays.toString(row(2, 4)));
        assertEquals("[总计, 31, 12.5, 43.5]", java.util.Arrays.toString(row(3, 4)));
        // Checking row 0 again unticks 地区, so the table shrinks to one header row and one data
        // row, and the cells the larger table used must be left empty.
        check(panel, 0);
        assertEquals("[甲, 乙, 总计, null]", java.util.Arrays.toString(row(0, 4)));
        assertEquals("[31, 12.5, 43.5, null]", java.util.Arrays.toString(row(1, 4)));
        assertNull(sheet().getCellValue(3, 4));
    }

    @Test
    public void aTextFieldInValuesIsCounted() {
        PivotFieldPanel panel = open(true);
        Gui.onEdt(() -> list(panel, 4).moveHere(0, 0, 1, -1));
        Gui.onEdt(() -> list(panel, 2).moveHere(0, 0, 2, -1));
        // 产品 is text, so in values it is counted rather than summed, and 金额 becomes the row field.
        assertEquals("[金额, 计数项:产品]", java.util.Arrays.toString(row(0, 2)));
        assertEquals("[1, 1]", java.util.Arrays.toString(row(1, 2)));
        assertEquals("[5, 1]", java.util.Arrays.toString(row(2, 2)));
        // The row labels come out as 1, 5, 7.5, 10, 20, each amount once, so row 5 is 20 and each
        // count is 1; the total row 6 counts all 5 records.
        assertEquals("[20, 1]", java.util.Arrays.toString(row(5, 2)));
        assertEquals("[总计, 5]", java.util.Arrays.toString(row(6, 2)));
    }

    @Test
    public void deferredMovesWaitForUpdateWhichRefusesAProtectedSource() {
        PivotFieldPanel panel = open(true);
        Gui.onEdt(() -> button(panel, "推迟布局更新").doClick(0));
        check(panel, 2);
        assertNull(sheet().getCellValue(0, 4));
        // The protection is made with an empty password and installed as sheet property 0;
        // clearing that property later removes it.
        SheetProtection p = new SheetProtection(sheet());
        Gui.onEdt(() -> {
            p.protect("", SheetProtection.OPTION_FLAGS[0]);
            sheet().setProperty(0, p);
        });
        Gui.onEdt(() -> button(panel, "更新").doClick(0));
        assertNull(sheet().getCellValue(0, 4));
        Gui.onEdt(() -> sheet().setProperty(0, null));
        Gui.onEdt(() -> button(panel, "更新").doClick(0));
        assertEquals("[求和项:金额, 43.5]", java.util.Arrays.toString(new Object[] {sheet().getCellValue(0, 4), sheet().getCellValue(1, 4)}));
    }

    @Test
    public void aSingleCellTakesItsDataRegionAndAnEmptyCellLeavesThePanelDisabled() {
        // A single selected cell (B3) still yields all three headers, so the field list uses the
        // whole data region around it.
        assertEquals("[地区, 产品, 金额]", list(open(false), 0).getModel().toString());
        FocusPanel window = Gui.start().getActiveDocument();
        // K11 is outside the sample data, so no region can be found from it.
        SheetEngineTest.select(window, 10, 10, 10, 10);
        Gui.menuAndWait("数据", "数据透视表字段列表");
        PivotFieldPanel panel = (PivotFieldPanel) Gui.start().getTaskPaneManager().getPanel(PivotController.PANEL_ID);
        assertFalse(Gui.find(panel, emo.ebeans.ETextArea.class, t -> t.getText().startsWith("选择要添加")).isEnabled());
        assertEquals(0, list(panel, 0).getModel().getSize());
        // With no region, no cell-writing command may reach the document's command list.
        assertTrue(window.commands.stream().noneMatch(c -> c[0].equals(Workbook2.SET_CELLS)));
    }

    @Test
    public void aClosedWorkbookWithAPivotTableIsFreed() throws InterruptedException {
        Gui.start();
        AuthorInfo sheet = new AuthorInfo(new Workbook2("工作簿9"), "Sheet1");
        sheet.setCellValue(0, 0, "地区");
        sheet.setCellValue(1, 0, "东");
        app.spreadsheet.pivot.def.PivotDef def = new app.spreadsheet.pivot.def.PivotDef(
            new app.spreadsheet.pivot.cache.PivotFieldSet(sheet, new emo.doors.CellRange(0, 0, 1, 0)));
        app.spreadsheet.pivot.edit.PivotEditHelper.addPivotTable(sheet, new app.spreadsheet.pivot.edit.PivotSheetEditor(def, sheet, 0, 2));
        assertTrue(app.spreadsheet.pivot.edit.PivotEditHelper.hasPivotTables(sheet));
        java.lang.ref.WeakReference<AuthorInfo> ref = new java.lang.ref.WeakReference<AuthorInfo>(sheet);
        sheet = null;
        def = null;
        // Up to 50 rounds of System.gc and a 10 ms sleep; the sheet is only collected if
        // registering the pivot table left no strong path to it once the locals are cleared.
        for (int i = 0; i < 50 && ref.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(ref.get());
    }
}
