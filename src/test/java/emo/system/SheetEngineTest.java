/*
 * Tests the spreadsheet engine's commands end to end: names, indent and clear formats, merges,
 * cell insertion and deletion with formulas, array formulas and merges carried along, number
 * formats taken on entry, keyboard editing and a few functions. Each test builds a workbook with
 * book or SheetProtectionTest.newBook, runs menu items or types into the JTable view, then checks
 * the active sheet, the panel's command log, and undo and redo. Other tests use the helpers here
 * as well: book and shift build and change a sheet, while style, shown, formula and painted read
 * back what the model and renderer hold.
 */
package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.core.model.Workbook2;
import app.doc.book.NameEntry;
import app.sheet.edit.SheetRef;
import app.sheet.model.names.NameService;

import java.awt.Dialog;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * Spreadsheet engine commands: run from the menu on a new workbook, check the workbook, command log and undo.
 */
public class SheetEngineTest {
    /** Types text in input dialog title and presses OK. */
    static void answer(String title, String text) {
        Dialog d = Gui.dialog(title);
        Gui.onEdt(() -> Gui.find(d, JTextField.class, f -> true).setText(text));
        // The first button found is taken as OK, and the dialog must then close.
        JButton ok = Gui.find(d, JButton.class, b -> true);
        Gui.onEdt(ok::doClick);
        Gui.closed(title);
    }

    @Test
    public void defineSheetLevelNameOnTheSelection() {
        FocusPanel doc = SheetProtectionTest.newBook(1, 0, 2, 1);
        Workbook2 book = (Workbook2) doc.document;
        Gui.menu("插入", "定义名称");
        // The quoted sheet part sets the scope: the name is found as Total in scope 1, while it
        // refers to the selection on Sheet1 in absolute form.
        answer("定义名称", "'Sheet2'!Total__");
        NameEntry e = NameService.forContext(book).find("Total", 1);
        assertNotNull(e);
        assertEquals("='Sheet1'!$A$2:$B$3", e.getRefersTo());
        // The definition is logged and makes a single undo step.
        assertEquals(app.sheet.edit.EngineCommands.DEFINE_NAME, doc.commands.get(doc.commands.size() - 1)[0]);
        Gui.onEdt(doc::undo);
        assertNull(NameService.forContext(book).find("Total", 1));
        Gui.onEdt(doc::redo);
        assertNotNull(NameService.forContext(book).find("Total", 1));
    }

    @Test
    public void invalidOrUnknownSheetNamesDefineNothing() {
        FocusPanel doc = SheetProtectionTest.newBook(0, 0, 0, 0);
        Workbook2 book = (Workbook2) doc.document;
        // A boolean literal, an unknown sheet, a name starting with a digit and a sheet with no
        // name after the mark are each refused, and none leaves an undo entry.
        for (String bad : new String[] {"TRUE", "Nowhere!Total", "1abc", "Sheet1!"}) {
            Gui.menu("插入", "定义名称");
            answer("定义名称", bad);
        }
        assertTrue(NameService.forContext(book).getEntries().isEmpty());
        assertFalse(doc.undo());
    }

    /** Style of the top left cell of the selection. */
    static emo.ss1.style.CellStyle style(FocusPanel doc, int row, int col) {
        Workbook2 book = (Workbook2) doc.document;
        // The cell's effective style index is resolved through the workbook's style table.
        return book.getStyles().getStyle(book.getActiveSheet().getEffectiveStyleIndex(row, col), true);
    }

    @Test
    public void indentAndClearFormatsWithUndo() {
        FocusPanel doc = SheetProtectionTest.newBook(0, 0, 1, 1);
        // Two increases give indent 2 on every cell of A1:B2, while (2, 2) lies outside the
        // selection and stays at 0.
        Gui.menuAndWait("格式", "增加缩进量");
        Gui.menuAndWait("格式", "增加缩进量");
        assertEquals(2, style(doc, 1, 1).indent);
        // The indented cells read alignment 1.
        assertEquals(1, style(doc, 0, 0).alignment);
        assertEquals(0, style(doc, 2, 2).indent);
        Gui.menuAndWait("格式", "减少缩进量");
        assertEquals(1, style(doc, 0, 1).indent);
        Gui.menuAndWait("编辑", "清除格式");
        assertEquals(0, style(doc, 0, 0).indent);
        // Undo steps back one command at a time: first the clear, then the decrease.
        Gui.onEdt(doc::undo);
        assertEquals(1, style(doc, 0, 0).indent);
        Gui.onEdt(doc::undo);
        assertEquals(2, style(doc, 1, 0).indent);
        // Undo leaves the log as it is, so its last entry is still CLEAR_FORMAT.
        assertEquals(app.sheet.edit.EngineCommands.CLEAR_FORMAT, doc.commands.get(doc.commands.size() - 1)[0]);
    }

    @Test
    public void indentStopsAtFifteenAndZero() {
        FocusPanel doc = SheetProtectionTest.newBook(0, 0, 0, 1);
        // At indent 0 a decrease changes nothing, and 17 increases stop at 15.
        Gui.menuAndWait("格式", "减少缩进量");
        assertEquals(0, style(doc, 0, 0).indent);
        for (int i = 0; i < 17; i++) {
            Gui.menuAndWait("格式", "增加缩进量");
        }
        assertEquals(15, style(doc, 0, 1).indent);
    }

    /** Creates a workbook, writes values (by row) and selects (r1, c1)-(r2, c2). */
    static FocusPanel book(Object[][] values, int r1, int c1, int r2, int c2) {
        FocusPanel[] doc = new FocusPanel[1];
        SheetCellsTest.sheet(doc, values, r1, c1, r2, c2);
        return doc[0];
    }

    static app.sheet.edit.MergeRegions merges(FocusPanel doc) {
        // Extension 2 of the active sheet is read as its MergeRegions.
        return (app.sheet.edit.MergeRegions) ((Workbook2) doc.document).getActiveSheet().getExtension(2);
    }

    @Test
    public void mergeKeepsTheTopLeftValueAndCentres() {
        FocusPanel doc = book(new Object[][] {{"a1", "b1"}, {"a2", 5}}, 0, 0, 1, 1);
        app.core.model.AuthorInfo sheet = ((Workbook2) doc.document).getActiveSheet();
        // Merging A1:B2 keeps a1 and drops the other values, so the 5 in B2 goes.
        Gui.menuAndWait("格式", "合并及居中");
        assertEquals("a1", sheet.getCellValue(0, 0));
        assertNull(sheet.getCellValue(1, 1));
        // findRegion returns the whole region for any cell inside it, here A2.
        assertEquals(new emo.doors.CellRange(0, 0, 1, 1), merges(doc).findRegion(1, 0));
        assertTrue(style(doc, 1, 1).merged);
        // The top left cell reads alignment 2 after 合并及居中, and 0 again after unmerging.
        assertEquals(2, style(doc, 0, 0).alignment);
        Gui.onEdt(doc::undo);
        assertNull(merges(doc).findRegion(1, 0));
        // Undo brings back the dropped value 5 as well as the unmerged style.
        assertEquals(5, sheet.getCellValue(1, 1));
        assertFalse(style(doc, 1, 1).merged);
        Gui.onEdt(doc::redo);
        assertTrue(merges(doc).isMergedCell(1, 1));
        Gui.menuAndWait("格式", "取消合并单元格");
        assertFalse(merges(doc).isMergedCell(1, 1));
        assertFalse(style(doc, 0, 0).merged);
        assertEquals(0, style(doc, 0, 0).alignment);
    }

    @Test
    public void mergeAcrossMergesEachRowAndSwallowsTouchedRegions() {
        // B2:C3 is merged first, and then A1:D3 is selected, which overlaps it.
        FocusPanel doc = book(new Object[][] {{"a1"}, {"a2"}, {"a3"}}, 1, 1, 2, 2);
        Gui.menuAndWait("格式", "合并及居中");
        Gui.onEdt(() -> ((javax.swing.JTable) doc.getView()).changeSelection(0, 0, false, false));
        Gui.onEdt(() -> ((javax.swing.JTable) doc.getView()).changeSelection(2, 3, false, true));
        Gui.menuAndWait("格式", "跨越合并");
        java.util.Vector<?> regions = merges(doc).getRegions();
        // 跨越合并 gives one region per row spanning columns 0 to 3. The B2:C3 region touched by the
        // selection is absorbed, so exactly three regions remain.
        assertEquals(3, regions.size());
        for (int r = 0; r < 3; r++) {
            assertEquals(new emo.doors.CellRange(r, 0, r, 3), merges(doc).findRegion(r, 2));
            assertEquals("a" + (r + 1), ((Workbook2) doc.document).getActiveSheet().getCellValue(r, 0));
        }
    }

    @Test
    public void insertingCellsMovesMergesAndTheirFormats() {
        // B1:C2 is merged and holds b1. A1:D2 is then selected, so the insert shifts columns A to
        // D down by two rows.
        FocusPanel doc = book(new Object[][] {{null, "b1"}}, 0, 1, 1, 2);
        Gui.menuAndWait("格式", "合并及居中");
        Gui.onEdt(() -> ((javax.swing.JTable) doc.getView()).changeSelection(0, 0, false, false));
        Gui.onEdt(() -> ((javax.swing.JTable) doc.getView()).changeSelection(1, 3, false, true));
        Gui.menu("插入", "插入");
        java.awt.Dialog d = Gui.dialog("插入");
        Gui.click(d, "活动单元格下移");
        Gui.click(d, "确定");
        Gui.closed("插入");
        assertEquals("b1", ((Workbook2) doc.document).getActiveSheet().getCellValue(2, 1));
        // The region moves as a block to rows 2 and 3, and the merged flag and alignment go with
        // it, leaving row 1 unmerged.
        assertEquals(new emo.doors.CellRange(2, 1, 3, 2), merges(doc).findRegion(3, 2));
        assertTrue(style(doc, 3, 2).merged);
        assertFalse(style(doc, 1, 2).merged);
        assertEquals(2, style(doc, 2, 1).alignment);
    }

    /** Applies number format pattern to cells (r1, c)-(r2, c) of the sheet. */
    static void numberFormat(FocusPanel doc, int r1, int r2, int c, String pattern) {
        app.core.model.AuthorInfo sheet = ((Workbook2) doc.document).getActiveSheet();
        // A new CellStyle tied to the sheet, with only the number format set, is applied over rows
        // r1 to r2 of column c.
        emo.ss1.style.CellStyle cs = new emo.ss1.style.CellStyle(sheet);
        cs.numberFormat = pattern;
        Gui.onEdt(() -> emo.ss1.style.RangeStyler.applyStyle(sheet.getBook(), sheet, r1, c, r2, c, cs, null));
    }

    @Test
    public void enteredNumberTakesTheFormatOfTheCellsAbove() {
        FocusPanel doc = book(new Object[][] {{0.1, 5.0}, {0.2, 6.0}, {0.3, 7.0}}, 0, 0, 0, 0);
        numberFormat(doc, 0, 2, 0, "0%");
        javax.swing.JTable table = (javax.swing.JTable) doc.getView();
        // setValueAt takes the text as an entry, so 25 under three 0% cells is read as 25 percent,
        // 0.25, and takes the format. Column B has no format to take.
        Gui.onEdt(() -> table.setValueAt("25", 3, 0));
        Gui.onEdt(() -> table.setValueAt("8", 3, 1));
        assertEquals(0.25, ((Workbook2) doc.document).getActiveSheet().getCellValue(3, 0));
        assertEquals("0%", style(doc, 3, 0).numberFormat);
        assertEquals(8.0, ((Workbook2) doc.document).getActiveSheet().getCellValue(3, 1));
        assertNull(style(doc, 3, 1).numberFormat);
    }

    @Test
    public void autoFormatNeedsThreeNumbersAndANewEntry() {
        // Row 0 holds 1, 2, 3, 9 and row 1 holds 1, 2. Columns A and B are formatted in both rows,
        // column C in row 0 only.
        FocusPanel doc = book(new Object[][] {{1.0, 2.0, 3.0, 9.0}, {1.0, 2.0}}, 0, 0, 0, 0);
        numberFormat(doc, 0, 1, 0, "#,##0.00");
        numberFormat(doc, 0, 1, 1, "#,##0.00");
        numberFormat(doc, 0, 0, 2, "#,##0.00");
        javax.swing.JTable table = (javax.swing.JTable) doc.getView();
        Gui.onEdt(() -> {
            // Editing through the cell editor follows the same path as typing into the cell.
            table.changeSelection(0, 3, false, false);
            table.editCellAt(0, 3);
            ((javax.swing.JTextField) table.getEditorComponent()).setText("4");
            table.getCellEditor().stopCellEditing();
        });
        assertEquals(4.0, ((Workbook2) doc.document).getActiveSheet().getCellValue(0, 3));
        // D1 already held 9, so typing over it is not a new entry, and its style index stays 0
        // even with three formatted numbers to its left.
        assertEquals(0, ((Workbook2) doc.document).getActiveSheet().getEffectiveStyleIndex(0, 3));
        Gui.onEdt(() -> table.setValueAt("5", 1, 2));
        // C2 is new but has only two numbers to its left, so it gets no format either.
        assertNull(style(doc, 1, 2).numberFormat);
    }

    /** Inserts or deletes the selected cells in window doc with the insert or delete dialog (title) and mode choice. */
    static void shift(String menu, String title, String choice) {
        // The menu item and the dialog it opens have the same title.
        Gui.menu(menu, title);
        java.awt.Dialog d = Gui.dialog(title);
        Gui.click(d, choice);
        Gui.click(d, "确定");
        Gui.closed(title);
    }

    @Test
    public void trackedInsertAndDeleteRecordRevisionsThatUndoWithTheCells() {
        FocusPanel doc = book(new Object[][] {{"a1"}, {"a2"}}, 0, 0, 0, 0);
        Workbook2 book = (Workbook2) doc.document;
        app.core.model.AuthorInfo sheet = book.getActiveSheet();
        book.setTrackingChanges(true);
        // With tracking on, the insert adds one record to list 20, and the review controller shows
        // it.
        shift("插入", "插入", "活动单元格下移");
        assertEquals("a1", sheet.getCellValue(1, 0));
        assertEquals(1, book.getCount(20));
        app.model.data.RevisionRecord r = (app.model.data.RevisionRecord) book.getItem(0, 20, 0);
        assertEquals("插入单元格", r.getAction());
        assertTrue(((app.sheet.edit.ReviewController) book.getController(19)).getShownRecords().contains(r));
        // After the insert, a1 is in A2 and a2 in A3. Deleting A1 upward moves a1 back to A1 and
        // a2 to A2, and adds a second record.
        shift("编辑", "删除", "下方单元格上移");
        assertEquals("a2", sheet.getCellValue(1, 0));
        assertEquals("删除单元格", ((app.model.data.RevisionRecord) book.getItem(0, 20, 1)).getAction());
        // Each undo takes its record back too: first the delete's, then the insert's, which also
        // leaves the controller's shown records.
        Gui.onEdt(doc::undo);
        assertEquals(1, book.getCount(20));
        assertEquals("a1", sheet.getCellValue(1, 0));
        Gui.onEdt(doc::undo);
        assertEquals(0, book.getCount(20));
        assertEquals("a1", sheet.getCellValue(0, 0));
        assertFalse(((app.sheet.edit.ReviewController) book.getController(19)).getShownRecords().contains(r));
        Gui.onEdt(doc::redo);
        // Redo puts the insert's record back as the first item.
        assertEquals(r, book.getItem(0, 20, 0));
        assertEquals("a1", sheet.getCellValue(1, 0));
    }

    @Test
    public void untrackedInsertRecordsNoRevisionButUndoes() {
        FocusPanel doc = book(new Object[][] {{"a1", "b1"}}, 0, 0, 0, 0);
        Workbook2 book = (Workbook2) doc.document;
        // Tracking is not turned on here, so shifting A1 right records nothing, yet the step still
        // undoes.
        shift("插入", "插入", "活动单元格右移");
        assertEquals("b1", book.getActiveSheet().getCellValue(0, 2));
        assertEquals(0, book.getCount(20));
        Gui.onEdt(doc::undo);
        assertEquals("b1", book.getActiveSheet().getCellValue(0, 1));
    }

    @Test
    public void regionsCommittedDropEnclosedAndOverlappingOnes() {
        FocusPanel doc = book(new Object[][] {}, 0, 0, 0, 0);
        app.sheet.edit.MergeRegions m = app.sheet.edit.EngineCommands.merges(((Workbook2) doc.document).getActiveSheet());
        java.util.Vector<Object> v = new java.util.Vector<Object>();
        // (1,1)-(2,2) and (3,3)-(4,4) lie inside (0,0)-(5,5), while (10,0)-(11,1) stands apart.
        // Committing keeps the outer region and the separate one, in that order.
        v.add(new emo.doors.CellRange(0, 0, 5, 5));
        v.add(new emo.doors.CellRange(1, 1, 2, 2));
        v.add(new emo.doors.CellRange(3, 3, 4, 4));
        v.add(new emo.doors.CellRange(10, 0, 11, 1));
        m.setRegions(v);
        m.commitRegions(null, null);
        assertEquals(2, m.getRegions().size());
        assertEquals(new emo.doors.CellRange(10, 0, 11, 1), m.getRegions().get(1));
    }

    @Test
    public void sheetRefSplitsAtTheLastMark() throws Exception {
        // The split is at the last mark, so a quoted sheet name that contains ! stays whole and
        // loses its quotes.
        SheetRef ref = new SheetRef("'a!b'!Sales");
        assertEquals("a!b", ref.getSheetName());
        assertEquals("Sales", ref.getCellRef());
        assertFalse(SheetRef.isValidName(null));
        // A name made only of underscores is invalid, while one with a letter after the underscore
        // is valid.
        assertFalse(SheetRef.isValidName("__"));
        assertTrue(SheetRef.isValidName("_a"));
    }

    /** Value shown at (row, col) of the sheet (the result for a formula cell). */
    static Object shown(FocusPanel doc, int row, int col) {
        Object v = ((Workbook2) doc.document).getActiveSheet().getCellValue(row, col);
        // A formula cell holds a Cell whose getValue is the computed result; plain values pass
        // through unchanged.
        return v instanceof app.common.model.Cell ? ((app.common.model.Cell) v).getValue() : v;
    }

    /** Selects (r1, c1)-(r2, c2) in the view. */
    static void select(FocusPanel doc, int r1, int c1, int r2, int c2) {
        Gui.onEdt(() -> {
            javax.swing.JTable table = (javax.swing.JTable) doc.getView();
            // The first call moves the anchor and the second extends the selection to the other
            // corner.
            table.changeSelection(r1, c1, false, false);
            table.changeSelection(r2, c2, false, true);
        });
    }

    @Test
    public void arrayFormulaFillsTheSelectionElementByElementWithUndo() {
        // A1:A3 holds 1, 2, 3, and B1:B4 is selected, one row more than the array argument.
        FocusPanel doc = book(new Object[][] {{1.0}, {2.0}, {3.0}}, 0, 1, 3, 1);
        Gui.menu("编辑", "输入数组公式");
        answer("输入数组公式", "A1:A3*2+SUM(A1:A3)");
        // Each row takes its own element: B1 is 1*2 + SUM 6 = 8 and B3 is 3*2 + 6 = 12. B4 has no
        // element, so it shows NA.
        assertEquals(8.0, shown(doc, 0, 1));
        assertEquals(12.0, shown(doc, 2, 1));
        assertEquals(app.spreadsheet.engine.calc.Formula.NA, shown(doc, 3, 1));
        app.core.model.AuthorInfo sheet = ((Workbook2) doc.document).getActiveSheet();
        // The array's range is registered as range 0 of the sheet.
        assertEquals(new emo.doors.CellRange(0, 1, 3, 1), app.sheet.edit.CellRangeHelper.getRange(sheet, 0));
        Gui.onEdt(() -> sheet.setCellValue(1, 0, 5.0));
        // Changing A2 to 5 recalculates the whole array: SUM is 9, so B2 is 5*2 + 9 = 19.
        assertEquals(19.0, shown(doc, 1, 1));
        Gui.onEdt(doc::undo);
        // Undo removes the formula from every cell along with the array range, while the direct
        // write to A2 stays.
        assertNull(sheet.getCellValue(0, 1));
        assertTrue(app.sheet.edit.CellRangeHelper.isRangeEmpty(sheet) || app.sheet.edit.CellRangeHelper.getRange(sheet, 0) == null);
        Gui.onEdt(doc::redo);
        // After redo, B1 is 1*2 + 9 = 11, which shows A2 still holds 5.
        assertEquals(11.0, shown(doc, 0, 1));
    }

    @Test
    public void arrayFormulaRefusesPartsOfArraysMergesAndBadFormulas() {
        FocusPanel doc = book(new Object[][] {{1.0}, {2.0}}, 0, 1, 1, 1);
        Gui.menu("编辑", "输入数组公式");
        // B1:B2 becomes an array holding 1 and 2.
        answer("输入数组公式", "=A1:A2");
        // B2:C2 covers only part of that array, so =7 is refused and B2 keeps 2.
        select(doc, 1, 1, 1, 2);
        Gui.menu("编辑", "输入数组公式");
        answer("输入数组公式", "=7");
        assertNull(shown(doc, 1, 2));
        assertEquals(2.0, shown(doc, 1, 1));
        select(doc, 4, 0, 4, 0);
        Gui.menu("编辑", "输入数组公式");
        // A formula that does not parse is refused even on a single cell.
        answer("输入数组公式", "=1+");
        assertNull(shown(doc, 4, 0));
        select(doc, 5, 0, 6, 0);
        Gui.menuAndWait("格式", "合并及居中");
        // A7:A8 cuts through the A6:A7 merge, so the formula is refused.
        select(doc, 6, 0, 7, 0);
        Gui.menu("编辑", "输入数组公式");
        answer("输入数组公式", "=1");
        assertNull(shown(doc, 7, 0));
        // The whole array can be replaced
        select(doc, 0, 1, 2, 1);
        Gui.menu("编辑", "输入数组公式");
        answer("输入数组公式", "=A1:A3+1");
        assertEquals(3.0, shown(doc, 1, 1));
        assertEquals(1.0, shown(doc, 2, 1));
    }

    @Test
    public void insertingCellsMovesWholeArraysButNeverSplitsThem() {
        // B1:B2 becomes one array showing SUM(A1:A2) = 3, and c1 sits beside it in C1.
        FocusPanel doc = book(new Object[][] {{1.0, null, "c1"}, {2.0}}, 0, 1, 1, 1);
        Gui.menu("编辑", "输入数组公式");
        answer("输入数组公式", "=SUM(A1:A2)+0");
        select(doc, 1, 1, 1, 1);
        // Shifting B2 down on its own would split the array, so nothing moves.
        shift("插入", "插入", "活动单元格下移");
        assertEquals(3.0, shown(doc, 1, 1));
        assertNull(shown(doc, 2, 1));
        select(doc, 0, 0, 0, 0);
        // Shifting A1 right would push B1, part of the array, sideways. That is refused too, so c1
        // does not move to D1.
        shift("插入", "插入", "活动单元格右移");
        assertEquals(3.0, shown(doc, 1, 1));
        assertNull(shown(doc, 0, 3));
        select(doc, 0, 1, 0, 2);
        // B1:C1 spans the array's full width, so the whole array moves down one row and c1 moves
        // to C2.
        shift("插入", "插入", "活动单元格下移");
        app.core.model.AuthorInfo sheet = ((Workbook2) doc.document).getActiveSheet();
        assertEquals(new emo.doors.CellRange(1, 1, 2, 1), app.sheet.edit.CellRangeHelper.getRange(sheet, 0));
        assertEquals(3.0, shown(doc, 2, 1));
        assertEquals("c1", shown(doc, 1, 2));
        Gui.onEdt(doc::undo);
        assertEquals(new emo.doors.CellRange(0, 1, 1, 1), app.sheet.edit.CellRangeHelper.getRange(sheet, 0));
        select(doc, 0, 1, 0, 1);
        // Deleting B1 upward would split the array again, so it is refused.
        shift("编辑", "删除", "下方单元格上移");
        assertEquals(3.0, shown(doc, 1, 1));
    }

    /** Formula text of cell (row, col). */
    static String formula(FocusPanel doc, int row, int col) {
        // The cell must hold a formula; any other value fails the cast.
        return ((app.model.sheet.FormulaCell) ((Workbook2) doc.document).getActiveSheet().getCellValue(row, col)).getFormula();
    }

    @Test
    public void formulasFollowInsertedAndDeletedCellsWithUndo() {
        // A1 is =B3*2 with 5 in B3, A5 is =B3+B6 with 1 in B6, and A3 is selected.
        FocusPanel doc = book(new Object[][] {{"=B3*2"}, {}, {null, 5.0}, {}, {"=B3+B6"}, {null, 1.0}}, 2, 0, 2, 0);
        // A whole row inserted at row 2 pushes B3 to B4, so A1 becomes =B4*2 = 10, and A5, now at
        // A6, becomes =B4+B7.
        shift("插入", "插入", "整行");
        assertEquals("=B4*2", formula(doc, 0, 0));
        assertEquals(10.0, shown(doc, 0, 0));
        assertEquals("=B4+B7", formula(doc, 5, 0));
        Gui.onEdt(doc::undo);
        assertEquals("=B3*2", formula(doc, 0, 0));
        assertEquals("=B3+B6", formula(doc, 4, 0));
        select(doc, 2, 1, 2, 1);
        // Deleting B3 upward removes the cell the formulas refer to. Those references turn into
        // #REF! and the result becomes the REF error, while B6 moves up to B5.
        shift("编辑", "删除", "下方单元格上移");
        assertEquals("=#REF!*2", formula(doc, 0, 0));
        assertEquals(app.spreadsheet.engine.calc.Formula.REF, shown(doc, 0, 0));
        assertEquals("=#REF!+B5", formula(doc, 4, 0));
        Gui.onEdt(doc::undo);
        assertEquals("=B3*2", formula(doc, 0, 0));
        assertEquals(10.0, shown(doc, 0, 0));
        Gui.onEdt(doc::redo);
        assertEquals("=#REF!+B5", formula(doc, 4, 0));
    }

    @Test
    public void referencesAtTheInsertedColumnMoveRight() {
        // 3, 30 and 300 are in B3, C3 and D3; E1 is =C3+D3, A6 is =B3+C3, and C3 is selected.
        FocusPanel doc = book(new Object[][] {{"=B3*2", 1.0, null, null, "=C3+D3"}, {"=SUM(B2:B4)", 2.0}, {null, 3.0, 30.0, 300.0}, {null, 4.0},
            {}, {"=B3+C3"}}, 2, 2, 2, 2);
        // Shifting C3 right moves row 3 from column C onward, so 30 goes to D3 and 300 to E3. E1
        // becomes 330 and A6 becomes 3 + 30 = 33, while references to B3, left of the insertion,
        // stay as they are.
        shift("插入", "插入", "活动单元格右移");
        assertEquals("=D3+E3", formula(doc, 0, 4));
        assertEquals(330.0, shown(doc, 0, 4));
        assertEquals("=B3+D3", formula(doc, 5, 0));
        assertEquals(33.0, shown(doc, 5, 0));
        assertEquals("=B3*2", formula(doc, 0, 0));
    }

    @Test
    public void rangesCutByDeletedOrInsertedCellsShrinkAndGrow() {
        // B1 to B5 hold 1, 2, 3, 4, 500, A1 sums B2:B4, and B3 is selected.
        FocusPanel doc = book(new Object[][] {{"=SUM(B2:B4)", 1.0}, {null, 2.0}, {null, 3.0}, {null, 4.0}, {null, 500.0}}, 2, 1, 2, 1);
        // Deleting row 3 leaves B2:B3 holding 2 and 4, a sum of 6.
        shift("编辑", "删除", "整行");
        assertEquals("=SUM(B2:B3)", formula(doc, 0, 0));
        assertEquals(6.0, shown(doc, 0, 0));
        Gui.onEdt(doc::undo);
        assertEquals("=SUM(B2:B4)", formula(doc, 0, 0));
        // Shifting B3 down moves 3 and 4 to B4 and B5, and the range grows to B2:B5. The sum is 2
        // + 0 + 3 + 4 = 9, with the 500 now in B6 left outside.
        shift("插入", "插入", "活动单元格下移");
        assertEquals("=SUM(B2:B5)", formula(doc, 0, 0));
        assertEquals(9.0, shown(doc, 0, 0));
    }

    /** Selects cell (row, col) in the view and types text in it. */
    static void type(FocusPanel doc, int row, int col, String text) {
        javax.swing.JTable table = (javax.swing.JTable) doc.getView();
        Gui.onEdt(() -> {
            // The text goes through the cell editor, and stopCellEditing commits it.
            table.changeSelection(row, col, false, false);
            table.editCellAt(row, col);
            ((JTextField) table.getEditorComponent()).setText(text);
            table.getCellEditor().stopCellEditing();
        });
    }

    @Test
    public void aTypedCellIsAnUndoStepOfItsOwn() {
        FocusPanel doc = book(new Object[][] {{1.0}, {2.0}}, 0, 0, 0, 0);
        app.core.model.AuthorInfo sheet = ((Workbook2) doc.document).getActiveSheet();
        // After the whole-row insert, 1.0 is in A2 and 2.0 in A3.
        shift("插入", "插入", "整行");
        // The typed cell must be a step of its own: one undo removes later but keeps the insert.
        type(doc, 5, 4, "later");
        Gui.menuAndWait("编辑", "撤销");
        assertNull(sheet.getCellValue(5, 4));
        assertEquals(1.0, sheet.getCellValue(1, 0));
        Gui.menuAndWait("编辑", "恢复");
        // A direct model write is not an undo step, so the two undos below take back later and the
        // insert, while kept stays.
        Gui.onEdt(() -> sheet.setCellValue(7, 4, "kept"));
        Gui.menuAndWait("编辑", "撤销");
        Gui.menuAndWait("编辑", "撤销");
        assertEquals(1.0, sheet.getCellValue(0, 0));
        assertEquals("kept", sheet.getCellValue(7, 4));
        Gui.menuAndWait("编辑", "恢复");
        Gui.menuAndWait("编辑", "恢复");
        assertEquals("later", sheet.getCellValue(5, 4));
        assertEquals(2.0, sheet.getCellValue(2, 0));
    }

    /** Presses keys on the sheet view as a user does (the focused component gets them): characters, F2 (\u2001) and Enter (\n). */
    static void keys(FocusPanel doc, String keys) {
        javax.swing.JTable table = (javax.swing.JTable) doc.getView();
        Gui.onEdt(table::requestFocusInWindow);
        Gui.await(table::isFocusOwner);
        java.awt.EventQueue queue = java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue();
        // Each character becomes a press event and a typed event posted to the system queue. The
        // queue is then drained so the next key sees the result of this one.
        for (char c : keys.toCharArray()) {
            if (c == '\u2001') {
                // What F2 runs (a made KeyEvent lacks the extended key code, which would start an edit of its own)
                Object name = table.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(javax.swing.KeyStroke.getKeyStroke("F2"));
                Gui.onEdt(() -> table.getActionMap().get(name).actionPerformed(new java.awt.event.ActionEvent(table, 0, null)));
                continue;
            }
            // Enter needs VK_ENTER to reach the table's binding; other characters get their
            // extended key code.
            queue.postEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, 0, c == '\n' ? KeyEvent.VK_ENTER : KeyEvent.getExtendedKeyCodeForChar(c), c));
            queue.postEvent(new KeyEvent(table, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
            Gui.onEdt(() -> { });
        }
    }

    /** Text and alignment shown at (row, col) of the view. */
    static String painted(FocusPanel doc, int row, int col) {
        javax.swing.JTable table = (javax.swing.JTable) doc.getView();
        javax.swing.JLabel[] label = {null};
        // prepareRenderer returns the component as it would be painted, with the cell's text and
        // alignment set.
        Gui.onEdt(() -> label[0] = (javax.swing.JLabel) table.prepareRenderer(table.getCellRenderer(row, col), row, col));
        return label[0].getText() + (label[0].getHorizontalAlignment() == javax.swing.JLabel.RIGHT ? " right" : " left");
    }

    @Test
    public void typedNumbersShowAsTheProgramDisplaysThemAtTheRight() {
        FocusPanel doc = book(new Object[][] {}, 0, 0, 0, 0);
        type(doc, 0, 0, "77");
        // Entered as 1e3, the number shows as 1000, and the formula cell shows its result, 78,
        // right-aligned like the numbers.
        type(doc, 1, 0, "1e3");
        type(doc, 2, 0, "=A1+1");
        assertEquals("77 right", painted(doc, 0, 0));
        assertEquals("1000 right", painted(doc, 1, 0));
        assertEquals("78 right", painted(doc, 2, 0));
        select(doc, 0, 0, 0, 0);
        keys(doc, "\u2001");
        // F2 opens the editor on the stored number, shown as 77.
        assertEquals("77", Gui.await(() -> ((JTextField) ((javax.swing.JTable) doc.getView()).getEditorComponent()).getText()));
    }

    @Test
    public void typingReplacesACellAndF2EditsItInPlace() {
        FocusPanel doc = book(new Object[][] {{"old"}, {77.0}}, 0, 0, 0, 0);
        app.core.model.AuthorInfo sheet = ((Workbook2) doc.document).getActiveSheet();
        // Typing into a selected cell replaces it, and Enter commits and moves down one row. So
        // new replaces old in A1 and 5 replaces 77 in A2.
        keys(doc, "new\n5\n");
        assertEquals("new", sheet.getCellValue(0, 0));
        assertEquals(5.0, sheet.getCellValue(1, 0));
        select(doc, 0, 0, 0, 0);
        // F2 keeps the text and appends to it, giving newer.
        keys(doc, "\u2001er\n");
        assertEquals("newer", sheet.getCellValue(0, 0));
        // Three undos take back three separate entries: newer, then 5, then new.
        Gui.menuAndWait("编辑", "撤销");
        Gui.menuAndWait("编辑", "撤销");
        Gui.menuAndWait("编辑", "撤销");
        assertEquals("old", sheet.getCellValue(0, 0));
        assertEquals(77.0, sheet.getCellValue(1, 0));
    }

    @Test
    public void insertingCellsThroughMergesUnmergesThemAfterOneWarning() {
        // B2:C2 holding m and B4:C4 holding n are merged, and then B1 is selected.
        FocusPanel doc = book(new Object[][] {{}, {null, "m"}, {}, {null, "n"}}, 1, 1, 1, 2);
        Gui.menuAndWait("格式", "合并及居中");
        select(doc, 3, 1, 3, 2);
        Gui.menuAndWait("格式", "合并及居中");
        select(doc, 0, 1, 0, 1);
        Gui.menu("插入", "插入");
        // Shifting column B down from B1 cuts through both merges.
        Gui.click(Gui.dialog("插入"), "活动单元格下移");
        // The menu item sets silent mode back when run
        MessageBox.setSilent(false);
        boolean again;
        try {
            Gui.click(Gui.dialog("插入"), "确定");
            Gui.click(Gui.dialog("提示"), "确定");
            Gui.closed("插入");
            Gui.pause(300);
            // A second 提示 would mean one warning per merge; it is closed if it shows, so the
            // assertion below reports it.
            again = java.util.Arrays.stream(java.awt.Window.getWindows()).anyMatch(w -> w instanceof Dialog && w.isShowing() && "提示".equals(((Dialog) w).getTitle()));
            if (again) {
                Gui.click(Gui.dialog("提示"), "确定");
                Gui.closed("提示");
            }
        } finally {
            // This runs even when a wait fails, so later tests keep message boxes silent.
            MessageBox.setSilent(true);
        }
        assertFalse(again);
        app.core.model.AuthorInfo sheet = ((Workbook2) doc.document).getActiveSheet();
        assertEquals("m", sheet.getCellValue(2, 1));
        // The insert removes every merge it cuts, not only the one holding m.
        assertTrue(merges(doc).getRegions().isEmpty());
        assertFalse(style(doc, 2, 1).merged);
        assertFalse(style(doc, 1, 2).merged);
        Gui.onEdt(doc::undo);
        // One undo restores both the cells and the merge.
        assertEquals("m", sheet.getCellValue(1, 1));
        assertEquals(new emo.doors.CellRange(1, 1, 1, 2), merges(doc).findRegion(1, 2));
        assertTrue(style(doc, 1, 2).merged);
    }

    @Test
    public void roundGoesUpAtTheTypedHalf() {
        FocusPanel doc = book(new Object[][] {{}}, 0, 0, 0, 0);
        type(doc, 0, 0, "=ROUND(2.675,2)");
        // As a double, 2.675 lies slightly below 2.675, so rounding the binary value would give
        // 2.67; the expected 2.68 means rounding follows the value as typed.
        assertEquals(2.68, shown(doc, 0, 0));
    }

    @Test
    public void sumOverARangeSkipsLogicalCells() {
        // =2>1 yields a logical value that SUM over a range skips, so the total is 5, not 6.
        FocusPanel doc = book(new Object[][] {{"=2>1"}, {5.0}}, 0, 0, 0, 0);
        type(doc, 2, 0, "=SUM(A1:A2)");
        assertEquals(5.0, shown(doc, 2, 0));
    }
}
