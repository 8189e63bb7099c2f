/*
 * Drives the spreadsheet GUI through the 数据 menu to create and resize lists and apply table
 * styles, then checks the workbook model directly. Each test builds a sheet with
 * SheetCellsTest.sheet, which fills doc[0], opens dialogs with Gui.menu, edits their fields on the
 * event thread through Gui.onEdt, and confirms with Gui.click. Results are read back from
 * Workbook2.getElements, where a list appears as a MergeInfo, from cell fill colours, and from
 * doc[0].commands, whose last record is the newest operation. The create, fill and galleryItem
 * helpers are shared steps; create leaves the dialog open, so each caller decides whether to wait
 * for it to close.
 */
package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.format.menu.FormatMenuItem;

import emo.doors.CellRange;
import emo.ebeans.EMenuItem;

import g.border.style.MergeInfo;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * Lists (Data menu): create list, resize list, table styles in the table style gallery.
 */
public class SheetListTest {
    /**
     * A text first row over two numeric rows; the tests expect this to leave the header checkbox
     * selected, unlike the all-numeric grid in rangeWithoutHeadersGetsAHeaderRow.
     */
    private static final Object[][] DATA = {{"名称", "数量"}, {"a", 1.0}, {"b", 2.0}};

    /** Creates a list on range through the "创建列表" dialog (if range is null, the range the dialog filled in). */
    static Dialog create(String range) {
        Gui.menu("数据", "创建列表");
        Dialog d = Gui.dialog("创建列表");
        if (range != null) {
            // The first JTextField found (the predicate accepts any) is taken as the range field.
            Gui.onEdt(() -> Gui.find(d, JTextField.class, x -> true).setText(range));
        }
        // Returns without waiting for the dialog to close, because a refused range keeps it open
        // and overlappingListOrOtherSheetIsRefused checks d.isShowing() afterwards.
        Gui.click(d, "确定");
        return d;
    }

    /**
     * Resolves the cell's style index through the workbook's style table to its fill colour; it is
     * only called on cells the list has styled, since an unstyled cell has index -1.
     */
    static Color fill(AuthorInfo s, int row, int col) {
        return s.getWorkbook().getStyles().get(s.getStyleIndex(row, col)).getFillColor();
    }

    @Test
    public void createListOverSelectedRangeAndUndo() {
        FocusPanel[] doc = new FocusPanel[1];
        AuthorInfo s = SheetCellsTest.sheet(doc, DATA, 0, 0, 2, 1);
        Gui.menu("数据", "创建列表");
        Dialog d = Gui.dialog("创建列表");
        // The proposed range covers all of DATA: three rows by two columns gives A1:B3.
        assertEquals("A1:B3", Gui.find(d, JTextField.class, x -> true).getText());
        assertTrue(Gui.find(d, javax.swing.JCheckBox.class, x -> true).isSelected());
        Gui.click(d, "确定");
        Gui.closed("创建列表");
        Workbook2 book = s.getWorkbook();
        assertEquals(1, book.getElements().size());
        // CellRange here is start row, start column, end row, end column, so (0, 0, 2, 1) is
        // A1:B3, and the list is the workbook's only element.
        assertEquals(new CellRange(0, 0, 2, 1), ((MergeInfo) book.getElements().get(0)).getRange());
        // Header cell A1 and body cell B2 get different fills, so the style tells the header row
        // apart from the data.
        assertEquals(new Color(79, 129, 189), fill(s, 0, 0));
        assertEquals(new Color(220, 230, 241), fill(s, 1, 1));
        // The first slot of the newest command record holds the command code.
        assertEquals(Workbook2.LIST_EDIT, doc[0].commands.get(doc[0].commands.size() - 1)[0]);
        // The status bar shows the operation's name, not the undo object
        assertTrue(Gui.start().getMainFrame().getStatus().endsWith(": 命令 " + Workbook2.LIST_EDIT + "/0 [创建表]"));
        // Undo must remove both the list element and the styles it put on the cells; -1 is the
        // style index of an unstyled cell.
        Gui.onEdt(() -> doc[0].undo());
        assertEquals(0, book.getElements().size());
        assertEquals(-1, s.getStyleIndex(0, 0));
    }

    @Test
    public void rangeWithoutHeadersGetsAHeaderRow() {
        FocusPanel[] doc = new FocusPanel[1];
        AuthorInfo s = SheetCellsTest.sheet(doc, new Object[][] {{1.0, 2.0}, {3.0, 4.0}}, 0, 0, 0, 0);
        Gui.menu("数据", "创建列表");
        Dialog d = Gui.dialog("创建列表");
        // Only A1 is selected, yet the proposed range grows to the whole 2-by-2 block of values.
        assertEquals("A1:B2", Gui.find(d, JTextField.class, x -> true).getText());
        assertTrue(!Gui.find(d, javax.swing.JCheckBox.class, x -> true).isSelected());
        Gui.click(d, "确定");
        Gui.closed("创建列表");
        // With no header a row is put above the data: the new A1 holds the generated name 列1 and
        // the values move down one row, so 1.0 is now at row 1, 4.0 at row 2, and the list spans
        // A1:B3.
        assertEquals("列1", s.getCellValue(0, 0));
        assertEquals(1.0, s.getCellValue(1, 0));
        assertEquals(4.0, s.getCellValue(2, 1));
        assertEquals(new CellRange(0, 0, 2, 1), ((MergeInfo) s.getWorkbook().getElements().get(0)).getRange());
    }

    @Test
    public void overlappingListOrOtherSheetIsRefused() {
        FocusPanel[] doc = new FocusPanel[1];
        AuthorInfo s = SheetCellsTest.sheet(doc, DATA, 0, 0, 2, 1);
        create(null);
        Gui.closed("创建列表");
        // The first list covers A1:B3, so B2:C4 overlaps it and must be refused.
        Dialog d = create("B2:C4");
        // An empty task through Gui.onEdt sits between the click and the isShowing check, so the
        // check comes after the event thread has handled the click.
        Gui.onEdt(() -> { });
        assertTrue(d.isShowing());
        // A range on another sheet is refused as well, although it overlaps nothing here.
        Gui.onEdt(() -> Gui.find(d, JTextField.class, x -> true).setText("Sheet2!A1:B2"));
        Gui.click(d, "确定");
        Gui.onEdt(() -> { });
        assertTrue(d.isShowing());
        Gui.click(d, "取消");
        Gui.closed("创建列表");
        // After both refusals and a cancel, only the first list exists.
        assertEquals(1, s.getWorkbook().getElements().size());
    }

    @Test
    public void resizeAppliesRangeAndKeepsTheHeaderRow() {
        FocusPanel[] doc = new FocusPanel[1];
        AuthorInfo s = SheetCellsTest.sheet(doc, DATA, 0, 0, 2, 1);
        create(null);
        Gui.closed("创建列表");
        // Selects a cell inside the list so the resize dialog proposes that list's current range.
        SheetEngineTest.select(doc[0], 1, 0, 1, 0);
        Gui.menu("数据", "调整列表大小");
        Dialog d = Gui.dialog("调整列表大小");
        JTextField f = Gui.find(d, JTextField.class, x -> true);
        assertEquals("A1:B3", f.getText());
        // New range not starting at the header row: refused, the dialog stays open
        Gui.onEdt(() -> f.setText("A2:C4"));
        Gui.click(d, "确定");
        Gui.onEdt(() -> { });
        assertTrue(d.isShowing());
        // A1:C4 keeps the header in row 1 and grows the list by one row and one column, giving
        // CellRange(0, 0, 3, 2); the new header cell C1 takes the header fill.
        Gui.onEdt(() -> f.setText("A1:C4"));
        Gui.click(d, "确定");
        Gui.closed("调整列表大小");
        MergeInfo t = (MergeInfo) s.getWorkbook().getElements().get(0);
        assertEquals(new CellRange(0, 0, 3, 2), t.getRange());
        assertEquals(new Color(79, 129, 189), fill(s, 0, 2));
    }

    @Test
    public void galleryItemAppliesStyleToTheList() {
        FocusPanel[] doc = new FocusPanel[1];
        AuthorInfo s = SheetCellsTest.sheet(doc, DATA, 0, 0, 2, 1);
        FormatMenuItem item = galleryItem(doc[0]);
        EMenuItem apply = null;
        // Right-clicks the item up to three times (i = 0, 1, 2) until the menu entry is found; the
        // AssertionError from Gui.shownItem is rethrown only on the third failure.
        for (int i = 0; apply == null; i++) {
            // On a busy machine the context menu may not pop up: click again
            Gui.onEdt(() -> item.dispatchEvent(new MouseEvent(item, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3)));
            try {
                apply = (EMenuItem) Gui.shownItem("应用并清除格式(C)");
            } catch (AssertionError e) {
                if (i == 2) {
                    throw e;
                }
            }
        }
        // The lambda needs an effectively final variable, and apply is reassigned in the loop.
        EMenuItem clear = apply;
        Gui.onEdt(() -> clear.doClick(0));
        // A1 now carries the chosen gallery style's header fill instead of the one the list was
        // created with.
        assertEquals(new Color(89, 89, 89), fill(s, 0, 0));
        // Slot 2 of the newest command record is an array whose first element is the operation's
        // name.
        assertEquals("应用表样式", ((Object[]) doc[0].commands.get(doc[0].commands.size() - 1)[2])[0]);
    }

    @Test
    public void aLeftClickOnAGalleryItemAppliesItsStyle() {
        FocusPanel[] doc = new FocusPanel[1];
        AuthorInfo s = SheetCellsTest.sheet(doc, DATA, 0, 0, 2, 1);
        FormatMenuItem item = galleryItem(doc[0]);
        // A plain click, with no context menu, applies the same style as the menu's apply entry.
        Gui.onEdt(() -> item.doClick(0));
        assertEquals(new Color(89, 89, 89), fill(s, 0, 0));
    }

    /** Makes a list of the sheet's data, opens 数据 > 表样式 and gives the item 深色 1 of the newest gallery, doc's. */
    private static FormatMenuItem galleryItem(FocusPanel doc) {
        create(null);
        Gui.closed("创建列表");
        // Puts the cursor inside the list so 表样式 works on it.
        SheetEngineTest.select(doc, 1, 1, 1, 1);
        Gui.menuAndWait("数据", "表样式");
        FormatMenuItem[] item = new FormatMenuItem[1];
        // Later matches overwrite earlier ones, and null is returned when no showing dialog titled
        // 表样式 holds an item 深色 1.
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && w instanceof Dialog && "表样式".equals(((Dialog) w).getTitle())) {
                item[0] = Gui.find(w, FormatMenuItem.class, x -> "深色 1".equals(x.getText()));
            }
        }
        return item[0];
    }
}
