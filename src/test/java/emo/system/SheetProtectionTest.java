/*
 * Tests protection commands end to end. Each test builds a new document with a chosen selection,
 * runs a 工具 menu command and fills password fields found by their position. It then checks the
 * state of the workbook, sheet or range directly. withPassword handles the two-step entry that
 * several commands share, where OK on the first dialog leads to a 确认密码 dialog. Some tests set
 * protection through the model (protect, setProtection, setPassword) and remove it through the
 * GUI, so both directions are covered. Several tests also read the last entry of the document's
 * command list.
 */
package emo.system;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.core.model.AuthorInfo;
import app.core.model.RangePermission;
import app.core.model.Workbook2;
import app.sheet.security.SheetProtection;

import emo.doors.CellRange;

import java.awt.Dialog;

import javax.swing.JPasswordField;
import javax.swing.JTable;

import org.junit.Test;

/**
 * Sheet and workbook protection: open the dialog from the menu, type a password, press OK, check the workbook.
 */
public class SheetProtectionTest {
    /** Creates a workbook and selects (r1, c1)-(r2, c2). */
    static FocusPanel newBook(int r1, int c1, int r2, int c2) {
        // The application must be running before newDocument is called. The selection is then set
        // on the EDT through the document's JTable view.
        Gui.start();
        FocusPanel doc = Gui.newDocument(0);
        Gui.onEdt(() -> {
            JTable table = (JTable) doc.getView();
            // Setting row and column intervals together selects the rectangle (r1, c1)-(r2, c2).
            table.setRowSelectionInterval(r1, r2);
            table.setColumnSelectionInterval(c1, c2);
        });
        return doc;
    }

    static Workbook2 book(FocusPanel doc) {
        // The cast holds for documents that newBook creates with type 0.
        return (Workbook2) doc.document;
    }

    /** Types text in password field index of the dialog. */
    static void password(Dialog d, int index, String text) {
        // A one-element array lets the lambda keep a counter, since captured locals must be
        // effectively final. The predicate matches the index-th JPasswordField in the order
        // Gui.find visits them. For example, with index 1 the first field sees 0 and fails, and
        // the second sees 1 and matches.
        int[] n = {0};
        JPasswordField f = Gui.find(d, JPasswordField.class, x -> n[0]++ == index);
        Gui.onEdt(() -> f.setText(text));
    }

    /** Types the password in the dialog titled title and confirms, then types again in the confirm dialog and confirms. */
    static void withPassword(String title, String pw, String again) {
        // The confirm dialog appears only after OK on the first dialog, so it is looked up after
        // that click. What happens when the second entry differs is left to the caller.
        Dialog d = Gui.dialog(title);
        password(d, 0, pw);
        Gui.click(d, "确定");
        Dialog c = Gui.dialog("确认密码");
        password(c, 0, again);
        Gui.click(c, "确定");
    }

    @Test
    public void protectSheetWithPasswordAndOptions() {
        FocusPanel doc = newBook(0, 0, 0, 0);
        Gui.menu("工具", "保护工作表");
        Dialog d = Gui.dialog("保护工作表");
        app.widgets.list.CheckList list = Gui.find(d, app.widgets.list.CheckList.class, x -> true);
        // The flags expected below are OPTION_FLAGS 0, 1 and 2 together, so after this call
        // exactly those three options are on.
        Gui.onEdt(() -> list.setSelected(true, 2));
        withPassword("保护工作表", "abc", "abc");
        Gui.closed("保护工作表");
        AuthorInfo sheet = book(doc).getActiveSheet();
        assertTrue(sheet.isProtected());
        assertEquals(SheetProtection.OPTION_FLAGS[0] | SheetProtection.OPTION_FLAGS[1] | SheetProtection.OPTION_FLAGS[2],
            sheet.getProtectFlags());
        // Property 0 of the sheet holds its SheetProtection. A wrong password must fail and leave
        // the sheet protected.
        SheetProtection p = (SheetProtection) sheet.getProperty(0);
        assertFalse(p.unprotect("ab"));
        assertTrue(sheet.isProtected());
    }

    @Test
    public void mismatchedConfirmationKeepsTheSheetOpen() {
        FocusPanel doc = newBook(0, 0, 0, 0);
        Gui.menu("工具", "保护工作表");
        // abd differs from abc, so the confirm dialog closes while the protect dialog stays open
        // for another try, and the sheet remains unprotected.
        withPassword("保护工作表", "abc", "abd");
        Gui.closed("确认密码");
        Dialog d = Gui.dialog("保护工作表");
        assertFalse(book(doc).getActiveSheet().isProtected());
        Gui.click(d, "取消");
        Gui.closed("保护工作表");
    }

    @Test
    public void unprotectSheetNeedsTheRightPassword() {
        FocusPanel doc = newBook(0, 0, 0, 0);
        AuthorInfo sheet = book(doc).getActiveSheet();
        // Protects the sheet through the model with password pw, so only unprotection goes through
        // the GUI.
        new SheetProtection(sheet).protect("pw", 0);
        Gui.menu("工具", "撤销工作表保护");
        Dialog d = Gui.dialog("撤销工作表保护");
        // A wrong password still closes the dialog, but the sheet stays protected.
        password(d, 0, "wrong");
        Gui.click(d, "确定");
        Gui.closed("撤销工作表保护");
        assertTrue(sheet.isProtected());
        Gui.menu("工具", "撤销工作表保护");
        d = Gui.dialog("撤销工作表保护");
        password(d, 0, "pw");
        Gui.click(d, "确定");
        Gui.closed("撤销工作表保护");
        assertFalse(sheet.isProtected());
    }

    @Test
    public void protectWorkbookLocksTheWindowUntilUnprotected() {
        FocusPanel doc = newBook(0, 0, 0, 0);
        Gui.menu("工具", "保护工作簿");
        Dialog d = Gui.dialog("保护工作簿");
        // Ticks 窗口 before the password is entered. The stored flags then read 3, against {1, 0}
        // when OK is pressed with nothing set.
        Gui.click(d, "窗口");
        withPassword("保护工作簿", "key", "key");
        Gui.closed("保护工作簿");
        // The int array at attribute (0, 1, 11) is what the protect command writes. After
        // unprotection the attribute is null again.
        int[] flags = (int[]) book(doc).getAttribute(0, 1, 11);
        assertEquals(3, flags[0]);
        // A protected window must not be iconifiable, and it must be iconifiable again once
        // protection is removed.
        assertFalse(Gui.start().getMainFrame().windowOf(doc).isIconifiable());
        assertFalse(book(doc).checkPassword("other"));
        Gui.menu("工具", "撤销工作簿保护");
        d = Gui.dialog("撤销工作簿保护");
        password(d, 0, "key");
        Gui.click(d, "确定");
        Gui.closed("撤销工作簿保护");
        assertNull(book(doc).getAttribute(0, 1, 11));
        assertTrue(Gui.start().getMainFrame().windowOf(doc).isIconifiable());
    }

    @Test
    public void unprotectedStructureOnlyWithoutPassword() {
        FocusPanel doc = newBook(0, 0, 0, 0);
        Gui.menu("工具", "保护工作簿");
        // OK is pressed with no password and no options changed.
        Gui.click(Gui.dialog("保护工作簿"), "确定");
        Gui.closed("保护工作簿");
        // The result is {1, 0}, and checkPassword accepts the empty password.
        assertArrayEquals(new int[] {1, 0}, (int[]) book(doc).getAttribute(0, 1, 11));
        assertTrue(book(doc).checkPassword(""));
    }

    @Test
    public void passwordCheckConfirmsOnlyTheWorkbookPassword() {
        FocusPanel doc = newBook(0, 0, 0, 0);
        // Sets protection directly with password s3. The check command only reports its result in
        // the status bar.
        book(doc).setProtection(new int[] {1, 0}, "s3");
        Gui.menu("工具", "验证工作簿密码");
        Dialog d = Gui.dialog("验证工作簿密码");
        password(d, 0, "s3");
        Gui.click(d, "确定");
        Gui.closed("验证工作簿密码");
        assertEquals("密码正确", Gui.start().getMainFrame().getStatus());
    }

    @Test
    public void changeRangePasswordThenUnlockTheRange() {
        // Selects rows 1 to 2 and columns 1 to 2, which the range reference then reports as B2:C3.
        FocusPanel doc = newBook(1, 1, 2, 2);
        Gui.menu("工具", "更改区域密码");
        Dialog d = Gui.dialog("更改区域密码");
        // Fields 0 and 1 of the dialog are given the same text.
        password(d, 0, "r1");
        password(d, 1, "r1");
        Gui.click(d, "确定");
        Gui.closed("更改区域密码");
        SheetProtection p = (SheetProtection) book(doc).getActiveSheet().getProperty(0);
        // Finding the range by cell (2, 2) shows that the stored range covers it. substring(1)
        // drops the first character of the reference before the comparison.
        RangePermission range = p.findRange(new CellRange(2, 2, 2, 2));
        assertEquals("B2:C3", range.getReference().substring(1));
        assertTrue(range.checkPassword("r1"));
        Gui.menu("工具", "取消锁定区域");
        d = Gui.dialog("取消锁定区域");
        password(d, 0, "r1");
        Gui.click(d, "确定");
        Gui.closed("取消锁定区域");
        assertTrue(range.isUnlocked());
        // The third element of the last command is 1 here, after a right password. It is -1 after
        // a wrong one, as wrongRangePasswordLeavesItLocked checks.
        assertEquals(1, doc.commands.get(doc.commands.size() - 1)[2]);
    }

    @Test
    public void cancelledRangePasswordAddsNoRange() {
        FocusPanel doc = newBook(1, 1, 2, 2);
        Gui.menu("工具", "更改区域密码");
        Gui.click(Gui.dialog("更改区域密码"), "取消");
        Gui.closed("更改区域密码");
        // No range added (so the sheet has no protection settings either)
        assertNull(book(doc).getActiveSheet().getProperty(0));
    }

    @Test
    public void wrongRangePasswordLeavesItLocked() {
        FocusPanel doc = newBook(0, 0, 0, 0);
        // Builds a range through SheetInputs and gives it password x, so y must fail.
        RangePermission range = SheetInputs.range(SheetInputs.book(doc));
        range.setPassword("x");
        Gui.menu("工具", "取消锁定区域");
        Dialog d = Gui.dialog("取消锁定区域");
        password(d, 0, "y");
        Gui.click(d, "确定");
        Gui.closed("取消锁定区域");
        assertFalse(range.isUnlocked());
        assertEquals(-1, doc.commands.get(doc.commands.size() - 1)[2]);
    }

    @Test
    public void conflictChoiceIsRecorded() {
        FocusPanel doc = newBook(0, 0, 0, 0);
        Gui.menu("工具", "解决冲突");
        // Choosing 全部接受其他用户 must record a CONFLICT command with 3 as its third element.
        Gui.click(Gui.dialog("解决冲突"), "全部接受其他用户");
        Gui.closed("解决冲突");
        Object[] last = doc.commands.get(doc.commands.size() - 1);
        assertEquals(Workbook2.CONFLICT, last[0]);
        assertEquals(3, last[2]);
    }

    @Test
    public void shareProtectionProtectsEverySheetUntilRemoved() {
        FocusPanel doc = newBook(0, 0, 0, 0);
        Workbook2 book = book(doc);
        // Sheet 1 gets its own protection first, to show that share protection neither adds ranges
        // to it nor removes its protection.
        new SheetProtection(book.getSheet(1)).protect("own", 0);
        Gui.menu("工具", "保护共享工作簿");
        Dialog d = Gui.dialog("保护共享工作簿");
        Gui.click(d, "以追踪修订方式共享");
        withPassword("保护共享工作簿", "share", "share");
        Gui.closed("保护共享工作簿");
        // The int array at attribute (0, 1, 15) has 1 as its first element. Its second element is
        // passed, with the password, to checkSharePassword.
        int[] access = (int[]) book.getAttribute(0, 1, 15);
        assertEquals(1, access[0]);
        assertTrue(book.getSharing().checkSharePassword("share", access[1]));
        assertTrue(book.isShared() && book.isTrackingChanges());
        assertTrue(book.getSheet(0).isProtected() && book.getSheet(2).isProtected());
        assertNull(((SheetProtection) book.getSheet(1).getProperty(0)).getRanges());
        // Sheet 0 holds a range covering cell (1048575, 5), and its password is the text of the
        // dialog title.
        RangePermission all = ((SheetProtection) book.getSheet(0).getProperty(0)).findRange(new CellRange(1048575, 5, 1048575, 5));
        assertTrue(all.checkPassword("保护共享工作簿"));
        Gui.menu("工具", "取消共享保护");
        d = Gui.dialog("取消共享保护");
        password(d, 0, "share");
        Gui.click(d, "确定");
        Gui.closed("取消共享保护");
        // After unprotection the attribute is gone and sheet 0 is unprotected. Sheet 1, protected
        // beforehand, stays protected.
        assertNull(book.getAttribute(0, 1, 15));
        assertFalse(book.getSheet(0).isProtected());
        assertTrue(book.getSheet(1).isProtected());
    }

    @Test
    public void anotherPasswordDoesNotRemoveShareProtection() {
        FocusPanel doc = newBook(0, 0, 0, 0);
        Gui.menu("工具", "保护共享工作簿");
        Gui.click(Gui.dialog("保护共享工作簿"), "以追踪修订方式共享");
        withPassword("保护共享工作簿", "Aa", "Aa");
        Gui.closed("保护共享工作簿");
        Gui.menu("工具", "取消共享保护");
        Dialog d = Gui.dialog("取消共享保护");
        // BB is not the share password, so the attribute must still be set after the dialog
        // closes.
        password(d, 0, "BB");
        Gui.click(d, "确定");
        Gui.closed("取消共享保护");
        assertNotNull(book(doc).getAttribute(0, 1, 15));
    }
}
