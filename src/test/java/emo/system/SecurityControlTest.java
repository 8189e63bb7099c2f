/*
 * Exercises the two dialogs titled 安全控制. The one under 文件 stores restriction flags and a security
 * password on the document's part; the one under 工具 stores the open, modify and content passwords,
 * a read-only advice and a page range. Each test opens a new document, drives a dialog, and reads
 * the result back through the protection manager or the settings of AppContext2. A refused OK
 * shows up as the dialog still showing after the event queue has drained.
 */
package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import emo.commonkit.DocumentUtil;
import emo.doors.Document2;
import emo.ebeans.ECheckBox;
import emo.ebeans.ESpinner;

import java.awt.Dialog;

import javax.swing.JPasswordField;

import org.junit.Test;

/**
 * Document security control (文件 > 安全控制) and security options (工具 > 安全控制): flags, password and options recorded on the document.
 */
public class SecurityControlTest {
    /**
     * Matches by prefix, so the rest of a label need not be given.
     */
    static ECheckBox box(Dialog d, String text) {
        return Gui.find(d, ECheckBox.class, c -> c.getText().startsWith(text));
    }

    static void click(ECheckBox box) {
        // doClick(0) presses with no visible hold and fires the box's listeners as a click does.
        Gui.onEdt(() -> box.doClick(0));
    }

    static int flags(FocusPanel doc) {
        // Reads the flags of the document's part; Gui.start() is called here only for the
        // AppContext2 it returns. In these tests 禁止复制 gives 1, 禁止打印 gives 2 and 禁止保存 gives 8.
        Document2 d = Document2.of(doc, "");
        return Gui.start().getProtectionManager().getSecurityFlags(d, DocumentUtil.findPart(d).getId());
    }

    @Test
    public void flagsAndPasswordAreStoredAndUnlockedByVerifying() {
        AppContext2 app = Gui.start();
        FocusPanel doc = Gui.newDocument(1);
        Document2 d = Document2.of(doc, "");
        Gui.menu("文件", "安全控制");
        Dialog dc = Gui.dialog("安全控制");
        click(box(dc, "禁止复制"));
        click(box(dc, "禁止保存"));
        SheetProtectionTest.password(dc, 0, "abc");
        SheetProtectionTest.password(dc, 1, "abd");
        // Field 1 holds abd while field 0 holds abc, so OK is refused: the dialog stays open and
        // no flag is written yet.
        Gui.click(dc, "确定");
        Gui.onEdt(() -> { });
        assertTrue(dc.isShowing());
        assertEquals(0, flags(doc));
        SheetProtectionTest.password(dc, 1, "abc");
        Gui.click(dc, "确定");
        Gui.closed("安全控制");
        // 1 | 8 = 9: both boxes are stored together once the two password fields agree.
        assertEquals(1 | 8, flags(doc));
        int part = DocumentUtil.findPart(d).getId();
        assertTrue(app.getProtectionManager().checkSecurityPassword(d, part, "abc"));
        assertFalse(app.getProtectionManager().checkSecurityPassword(d, part, "abd"));
        assertFalse(app.getPermissions().isEnabled(4));

        // Reopened, the controls are locked and unlock after the password checks; clearing "禁止保存" enables the save command again
        Gui.menu("文件", "安全控制");
        Dialog again = Gui.dialog("安全控制");
        ECheckBox save = box(again, "禁止保存");
        assertFalse(save.isEnabled());
        assertTrue(save.isSelected());
        // The locked controls open only after 权限验证 accepts the stored password; the wrong one,
        // xyz, leaves that dialog open and the box disabled.
        Gui.click(again, "验证(V)...");
        Dialog verify = Gui.dialog("权限验证");
        Gui.onEdt(() -> Gui.find(verify, JPasswordField.class, c -> true).setText("xyz"));
        Gui.click(verify, "确定");
        Gui.onEdt(() -> { });
        assertTrue(verify.isShowing());
        assertFalse(save.isEnabled());
        Gui.onEdt(() -> Gui.find(verify, JPasswordField.class, c -> true).setText("abc"));
        Gui.click(verify, "确定");
        Gui.closed("权限验证");
        assertTrue(save.isEnabled());
        // Verification is recorded on the document's security state, not only in the dialog.
        assertTrue(d.getSecurityState().accessVerified(false, false));
        click(save);
        Gui.click(again, "确定");
        Gui.closed("安全控制");
        // Only 禁止保存 was cleared, so 9 drops to 1 and the password is kept.
        assertEquals(1, flags(doc));
        assertTrue(app.getPermissions().isEnabled(4));
        assertTrue(app.getProtectionManager().checkSecurityPassword(d, part, "abc"));
    }

    @Test
    public void restrictionWithoutPasswordLocksTheDialog() {
        Gui.start();
        FocusPanel doc = Gui.newDocument(0);
        Gui.menu("文件", "安全控制");
        Dialog dc = Gui.dialog("安全控制");
        // A restriction can be stored with both password fields left empty.
        click(box(dc, "禁止打印"));
        Gui.click(dc, "确定");
        Gui.closed("安全控制");
        assertEquals(2, flags(doc));
        Gui.menu("文件", "安全控制");
        Dialog again = Gui.dialog("安全控制");
        // With no password there is nothing to verify against, so the box and OK stay disabled;
        // only 取消 closes the dialog, and the flags stay at 2.
        assertFalse(box(again, "禁止打印").isEnabled());
        assertFalse(Gui.find(again, javax.swing.AbstractButton.class, b -> "确定".equals(b.getText())).isEnabled());
        Gui.click(again, "取消");
        Gui.closed("安全控制");
        assertEquals(2, flags(doc));
    }

    @Test
    public void pageRangePastItsLimitIsClamped() {
        AppContext2 app = Gui.start();
        FocusPanel doc = Gui.newDocument(1);
        Gui.menu("工具", "安全控制");
        Dialog sd = Gui.dialog("安全控制");
        int[] n = {0};
        // The predicate runs once per candidate spinner and the counter makes it true only on its
        // second call, so the second spinner visited is picked as the range end.
        ESpinner end = Gui.find(sd, ESpinner.class, c -> n[0]++ == 1);
        // 40000 is above the accepted maximum, so it is stored as 32767 rather than refused.
        Gui.onEdt(() -> end.getEditor().setText("40000"));
        Gui.click(sd, "确定");
        Gui.closed("安全控制");
        assertEquals(32767, app.getSettings().getRangeEnd(app, Document2.of(doc, "")));
    }

    @Test
    public void securityOptionsAreWrittenToTheDocument() {
        AppContext2 app = Gui.start();
        FocusPanel doc = Gui.newDocument(1);
        Document2 d = Document2.of(doc, "");
        Gui.menu("工具", "安全控制");
        Dialog sd = Gui.dialog("安全控制");
        SheetProtectionTest.password(sd, 0, "o1");
        SheetProtectionTest.password(sd, 2, "c1");
        click(box(sd, "建议以只读方式"));
        int[] n = {0};
        // start is the first spinner found and end the second, picked the same way as in the
        // clamping test.
        ESpinner start = Gui.find(sd, ESpinner.class, c -> true), end = Gui.find(sd, ESpinner.class, c -> n[0]++ == 1);
        Gui.onEdt(() -> {
            start.setValue(3);
            // A start of 3 with an end of 2 is an inverted range, which OK refuses.
            end.setValue(2);
        });
        Gui.click(sd, "确定");
        Gui.onEdt(() -> { });
        assertTrue(sd.isShowing());
        // Nothing is written while the dialog refuses, not even the valid open password.
        assertEquals(null, app.getSettings().getOpenPassword(app, d));
        Gui.onEdt(() -> end.setValue(5));
        Gui.click(sd, "确定");
        Gui.closed("安全控制");
        assertEquals("o1", app.getSettings().getOpenPassword(app, d));
        // Field 1 was left empty, so no modify password is stored; fields 0 and 2 become the open
        // and content passwords.
        assertEquals(null, app.getSettings().getModifyPassword(app, d));
        assertEquals("c1", app.getSettings().getContentPassword(app, d));
        assertTrue(app.getSettings().isReadOnlyAdvised(app, d));
        assertEquals(3, app.getSettings().getRangeStart(app, d));
        assertEquals(5, app.getSettings().getRangeEnd(app, d));
    }
}
