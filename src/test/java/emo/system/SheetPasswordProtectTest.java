package emo.system;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.model.AuthorInfo;
import app.sheet.security.SheetProtection;

import java.awt.Dialog;

import org.junit.Test;

/**
 * 只有密码的“保护工作表”对话框（格式菜单）：空密码立即保护；有密码时先请设置安全控制，再确认密码。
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
        // 还没有安全控制：提示（静默时回答“是”）后打开安全控制对话框，设内容主控密码
        Dialog security = Gui.dialog("安全控制");
        SheetProtectionTest.password(security, 2, "admin");
        Gui.click(security, "确定");
        Dialog c = Gui.dialog("确认密码");
        SheetProtectionTest.password(c, 0, "abc");
        Gui.click(c, "确定");
        Gui.closed("保护工作表");
        AuthorInfo sheet = SheetProtectionTest.book(doc).getActiveSheet();
        assertTrue(sheet.isProtected());
        assertFalse(((SheetProtection) sheet.getProperty(0)).unprotect("ab"));
        // 设置过安全控制后直接确认密码
        Gui.onEdt(() -> SheetProtectionTest.book(doc).setActiveSheet(1));
        Gui.menu("格式", "保护工作表");
        SheetProtectionTest.withPassword("保护工作表", "pw", "pw");
        Gui.closed("保护工作表");
        assertTrue(SheetProtectionTest.book(doc).getSheet(1).isProtected());
    }
}
