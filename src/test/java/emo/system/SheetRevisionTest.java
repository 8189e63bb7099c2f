/*
 * Tests the highlight-revisions dialog and provides helpers that other sheet tests reuse.
 * highlight sets the two check boxes and confirms, edit writes through the view's table model, and
 * review fetches the workbook controller whose log holds the records. The tests check that tracked
 * edits become log records and that listing appends a last sheet named 日志 while the first sheet
 * stays active. They also check that turning tracking off empties the log and removes that sheet,
 * and that a chosen position limits the shown records.
 */
package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.model.data.RevisionRecord;
import app.sheet.edit.ReviewController;

import java.awt.Dialog;

import javax.swing.JCheckBox;
import javax.swing.JTable;

import org.junit.Test;

/**
 * Highlight revisions (Tools menu "高亮显示修订"): with tracking on, edits in the view are revisions marked on screen and can be listed on a "日志" sheet;
 * turning tracking off removes the revisions.
 */
public class SheetRevisionTest {
    static void box(Dialog d, String text, boolean on) {
        // Matches by label prefix, so a box whose text continues past it is still found, and the
        // change is made on the event thread.
        JCheckBox b = Gui.find(d, JCheckBox.class, x -> x.getText().startsWith(text));
        Gui.onEdt(() -> b.setSelected(on));
    }

    /** Opens the dialog, sets tracking and listing of revisions, presses OK. */
    static void highlight(boolean track, boolean list) {
        Gui.menu("工具", "高亮显示修订");
        Dialog d = Gui.dialog("高亮显示修订");
        box(d, "编辑时跟踪修订信息", track);
        box(d, "在新工作表上列举修订信息", list);
        Gui.click(d, "确定");
        Gui.closed("高亮显示修订");
    }

    /** Changes cell (row, col) to value in the view (as a user edit). */
    static void edit(FocusPanel doc, int row, int col, Object value) {
        // The value goes through the view's table model, the same path a user's edit takes, not
        // through the sheet object.
        Gui.onEdt(() -> ((JTable) doc.getView()).getModel().setValueAt(value, row, col));
    }

    static ReviewController review(Workbook2 book) {
        // Looks the controller up by index and casts it on every call, so callers always read the
        // current log.
        return (ReviewController) book.getController(19);
    }

    @Test
    public void trackedEditsAreHighlightedListedAndDropped() {
        FocusPanel[] doc = new FocusPanel[1];
        AuthorInfo s = SheetCellsTest.sheet(doc, new Object[][] {{"a", 1.0}}, 0, 0, 0, 0);
        Workbook2 book = s.getBook();
        highlight(true, false);
        assertTrue(book.isTrackingChanges());
        edit(doc[0], 0, 0, "b");
        // Row 1 lies outside the one-row data, so this revision has no old value, as the null
        // check below shows.
        edit(doc[0], 1, 1, "新");
        java.util.List<RevisionRecord> all = review(book).getLog().records();
        assertEquals(2, all.size());
        assertEquals("a", all.get(0).getOldValue());
        assertEquals("b", all.get(0).getNewValue());
        assertEquals(null, all.get(1).getOldValue());
        assertEquals(2, review(book).getShownRecords().size());
        // Listing revisions: one row per revision on a new "日志" sheet
        highlight(true, true);
        // The listing sheet is appended as the last sheet, and its cells are checked at fixed
        // positions in the listing layout.
        AuthorInfo log = book.getSheet(book.getSheetCount() - 1);
        assertEquals("日志", log.getName());
        assertEquals("修订单元格", log.getCellValue(1, 4));
        assertEquals("新", log.getCellValue(2, 7));
        // Listing does not switch the active sheet away from the edited one.
        assertEquals(0, book.getActiveSheetIndex());
        // Tracking off: the revisions and the "日志" sheet are removed
        highlight(false, false);
        assertFalse(book.isTrackingChanges());
        assertEquals(0, review(book).getLog().records().size());
        assertFalse("日志".equals(book.getSheet(book.getSheetCount() - 1).getName()));
        // With tracking off, further edits add nothing to the log.
        edit(doc[0], 0, 0, "c");
        assertEquals(0, review(book).getLog().records().size());
    }

    @Test
    public void highlightFollowsTheChosenPosition() {
        FocusPanel[] doc = new FocusPanel[1];
        AuthorInfo s = SheetCellsTest.sheet(doc, new Object[][] {{"a", "b"}}, 0, 0, 0, 0);
        highlight(true, false);
        Gui.menu("工具", "高亮显示修订");
        Dialog d = Gui.dialog("高亮显示修订");
        // Ticking the position box means OK is refused until the range field holds a reference.
        box(d, "位置", true);
        // Location chosen but no range written: a message, stays in the dialog
        Gui.click(d, "确定");
        // Flushes the event queue so the message has been handled before the dialog is checked as
        // still open.
        Gui.onEdt(() -> { });
        assertTrue(d.isShowing());
        emo.ebeans.ERange where = Gui.find(d, emo.ebeans.ERange.class, x -> true);
        Gui.onEdt(() -> where.setText("B1"));
        Gui.click(d, "确定");
        Gui.closed("高亮显示修订");
        edit(doc[0], 0, 0, "x");
        edit(doc[0], 0, 1, "y");
        ReviewController r = review(s.getBook());
        assertEquals(2, r.getLog().records().size());
        // Both edits are logged, but only the one at B1 (column 1) falls inside the chosen
        // position and is shown.
        assertEquals(1, r.getShownRecords().size());
        assertEquals(1, r.getShownRecords().get(0).getRange().getStartCol());
    }
}
