/*
 * Drives the accept-or-reject dialog end to end. A one-row sheet is opened, tracking is switched
 * on through the highlight dialog, and three edits are made. The dialog then walks through them in
 * order while the test checks cell values and the flags on the revision log. A second test checks
 * that with no revisions the command only sets the main frame's status text.
 */
package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.model.AuthorInfo;
import app.model.data.RevisionRecord;

import java.awt.Dialog;
import java.util.List;

import org.junit.Test;

/**
 * Accept or reject revisions (Tools menu): edits made while tracking are reviewed one by one; rejecting restores the cell's old value, and later revisions to the same cell are rejected too.
 */
public class SheetReviewTest {
    @Test
    public void rejectRestoresAndAcceptKeeps() {
        // A one-element array lets the sheet helper hand back the panel it opens.
        FocusPanel[] doc = new FocusPanel[1];
        AuthorInfo s = SheetCellsTest.sheet(doc, new Object[][] {{"a", "b"}}, 0, 0, 0, 0);
        SheetRevisionTest.highlight(true, false);
        SheetRevisionTest.edit(doc[0], 0, 0, "a2");
        SheetRevisionTest.edit(doc[0], 0, 1, "b2");
        // A second edit of A1 makes the third record, which the reject below must carry over to.
        SheetRevisionTest.edit(doc[0], 0, 0, "a3");
        Gui.menu("工具", "接受或拒绝修订");
        Dialog d = Gui.dialog("接受或拒绝修订");
        javax.swing.JTextArea info = Gui.find(d, javax.swing.JTextArea.class, x -> true);
        assertTrue(info.getText().contains("从“a”更改为“a2”"));
        // Rejecting the first: A1 goes back to a, and the third, which changed A1 again, is rejected too
        assertTrue(info.getText().contains("拒绝"));
        Gui.click(d, "拒绝");
        // An empty task on the event thread waits until the reject has been handled before the
        // cell is read.
        Gui.onEdt(() -> { });
        assertEquals("a", s.getCellValue(0, 0));
        // The rejected third record is not offered again, so the dialog moves on to the B1
        // revision.
        assertTrue(info.getText().contains("从“b”更改为“b2”"));
        Gui.click(d, "接受");
        Gui.closed("接受或拒绝修订");
        assertEquals("b2", s.getCellValue(0, 1));
        // Records keep creation order: 0 is A1 to a2, 1 is B1 to b2, 2 is A1 to a3.
        List<RevisionRecord> all = SheetRevisionTest.review(s.getBook()).getLog().records();
        assertTrue(all.get(0).isRejected());
        assertTrue(all.get(2).isRejected());
        assertTrue(all.get(1).isProcessed());
        assertFalse(all.get(1).isRejected());
        // Values restored by rejecting are not recorded as revisions
        assertEquals(3, all.size());
    }

    @Test
    public void nothingToReviewOnlyTellsTheStatusBar() {
        FocusPanel[] doc = new FocusPanel[1];
        SheetCellsTest.sheet(doc, new Object[][] {{"a"}}, 0, 0, 0, 0);
        // menuAndWait is used because no dialog opens to wait for.
        Gui.menuAndWait("工具", "接受或拒绝修订");
        assertEquals("没有要审阅的修订", Gui.start().getMainFrame().getStatus());
    }
}
