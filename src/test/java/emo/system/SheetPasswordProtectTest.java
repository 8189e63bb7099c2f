/*
 * Drives the 格式 > 保护工作表 dialog, using SheetProtectionTest helpers to open a workbook and type into
 * password fields. An empty password protects the sheet in one step. The first protection with a
 * password passes through the 安全控制 dialog and then 确认密码, and protecting a second sheet afterwards
 * needs only the password and its confirmation.
 */
package emo.system;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.model.AuthorInfo;
import app.sheet.security.SheetProtection;

import java.awt.Dialog;

import org.junit.Test;

/**
 * The password-only "保护工作表" dialog (Format menu): an empty password protects at once; with a password, security control is set first, then the password confirmed.
 */
public class SheetPasswordProtectTest {
    @Test
    public void emptyPasswordProtectsAtOnce() {
        FocusPanel doc = SheetProtectionTest.newBook(0, 0, 0, 0);
        Gui.menu("格式", "保护工作表");
        Gui.click(Gui.dialog("保护工作表"), "确定");
        Gui.closed("保护工作表");
        assertTrue(SheetProtectionTest.book(doc).getActiveSheet().isProtected());
        assertTrue(Gui.start().getMainFrame().getStatus().contains("已保护"));
    }

    @Test
    public void passwordAsksForSecuritySetupOnlyOnce() {
        FocusPanel doc = SheetProtectionTest.newBook(0, 0, 0, 0);
        Gui.menu("格式", "保护工作表");
        Dialog d = Gui.dialog("保护工作表");
        SheetProtectionTest.password(d, 0, "abc");
        Gui.click(d, "确定");
        // No security control yet: a prompt (answered "是" when silent), then the security control dialog opens and the content master password is set
        Dialog security = Gui.dialog("安全控制");
        // Field index 2 of the security dialog receives the content master password.
        SheetProtectionTest.password(security, 2, "admin");
        Gui.click(security, "确定");
        Dialog c = Gui.dialog("确认密码");
        SheetProtectionTest.password(c, 0, "abc");
        Gui.click(c, "确定");
        Gui.closed("保护工作表");
        AuthorInfo sheet = SheetProtectionTest.book(doc).getActiveSheet();
        assertTrue(sheet.isProtected());
        // A wrong password fails to unprotect.
        assertFalse(((SheetProtection) sheet.getProperty(0)).unprotect("ab"));
        // Once security control is set, the password is confirmed directly
        Gui.onEdt(() -> SheetProtectionTest.book(doc).setActiveSheet(1));
        Gui.menu("格式", "保护工作表");
        // No 安全控制 dialog opens this time; withPassword types pw into the protect dialog and again
        // into 确认密码.
        SheetProtectionTest.withPassword("保护工作表", "pw", "pw");
        Gui.closed("保护工作表");
        assertTrue(SheetProtectionTest.book(doc).getSheet(1).isProtected());
    }
}
