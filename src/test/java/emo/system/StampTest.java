/*
 * Drives the self-stamp dialogs end to end through Gui helpers and checks the results on disk and
 * in the document core. newStamp fills the create dialog and saves two files into a fresh
 * temporary directory, and useStamp opens a stamp file and confirms it with a password. The tests
 * chain these in order: create, then use, then inspect stamp info or change the password. Whether
 * a stamp file still accepts a given password is probed directly through core(doc).apply with code
 * 117, where null means accepted and "error" means rejected.
 */
package emo.system;

import static emo.system.Gui.core;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import emo.ebeans.ELabel;
import emo.ebeans.EPassword;
import emo.ebeans.ETextField;

import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * Self stamps: identity check, new stamp, stamp info, change stamp password.
 */
public class StampTest {
    private File dir;

    @Before
    public void tempDir() throws Exception {
        // A new temporary directory is made before every test, so the stamp files that one test
        // writes are never seen by another.
        dir = Files.createTempDirectory("stamps").toFile();
    }

    /** Creates a stamp in the identity check dialog: stamp file name.esg and public key file name.esp, password password. */
    private void newStamp(Dialog verify, String name, String password) {
        Gui.click(verify, "新建签章(N)...");
        Dialog create = Gui.dialog("新建自签章");
        // Text field 1 takes the name and field 2 takes the second line; the second line comes
        // back later as element 2 of the document's stamp setting.
        SignatureTest.type(create, ETextField.class, 1, name);
        SignatureTest.type(create, ETextField.class, 2, "财务专用章");
        SignatureTest.type(create, EPassword.class, 0, password);
        SignatureTest.type(create, EPassword.class, 1, password);
        Gui.click(create, "确定");
        // Two save dialogs follow in turn, one for the stamp file and one for the public key file.
        // Both get the same base name, and the caller expects the .esg and .esp extensions to be
        // added.
        SignatureTest.choose("另存为", new File(dir, name));
        SignatureTest.choose("另存为", new File(dir, name));
        Gui.closed("新建自签章");
    }

    /** Picks the stamp file in the identity check dialog, types the password and confirms. */
    private void useStamp(Dialog verify, File stamp, String password) {
        Gui.click(verify, "打开(B)...");
        SignatureTest.choose("打开", stamp);
        SignatureTest.type(verify, EPassword.class, 0, password);
        Gui.click(verify, "确定");
        // An empty task is sent through Gui.onEdt so that the caller's next checks see the state
        // left by the click.
        Gui.onEdt(() -> { });
    }

    @Test
    public void aNewStampIsCheckedAndPutOnTheDocument() {
        Gui.start();
        FocusPanel doc = Gui.newDocument(1);
        Gui.menu("工具", "自签名安全- 身份验证");
        Dialog verify = Gui.dialog("自签名安全- 身份验证");
        newStamp(verify, "公章", "stamp1");
        File esg = new File(dir, "公章.esg");
        assertTrue(esg.isFile() && new File(dir, "公章.esp").isFile());
        useStamp(verify, esg, "stamp1");
        Gui.closed("自签名安全- 身份验证");
        // The stamp setting is a list: element 1 holds the name, element 2 the second line, and
        // element 3 a value the test never typed, so it comes from the create dialog itself.
        List<?> stamp = (List<?>) core(doc).getSetting("stamp");
        assertEquals("公章", stamp.get(1));
        assertEquals("财务专用章", stamp.get(2));
        assertEquals("圆形", stamp.get(3));
        // Stamp info shows the document's stamp
        Gui.menu("工具", "签章信息");
        Dialog info = Gui.dialog("签章信息");
        Gui.find(info, ELabel.class, l -> "财务专用章".equals(l.getText()));
        Gui.click(info, "关闭");
        Gui.closed("签章信息");
        // When the document has a stamp, the identity check removes it
        Gui.menu("工具", "自签名安全- 身份验证");
        verify = Gui.dialog("自签名安全- 身份验证");
        useStamp(verify, esg, "stamp1");
        Gui.closed("自签名安全- 身份验证");
        assertNull(core(doc).getSetting("stamp"));
    }

    @Test
    public void aWrongPasswordOrAnEmptyNameKeepsTheDialogOpen() {
        Gui.start();
        FocusPanel doc = Gui.newDocument(1);
        Gui.menu("工具", "自签名安全- 身份验证");
        Dialog verify = Gui.dialog("自签名安全- 身份验证");
        Gui.click(verify, "新建签章(N)...");
        Dialog create = Gui.dialog("新建自签章");
        // With every field still empty, OK must leave the create dialog open.
        Gui.click(create, "确定");
        Gui.onEdt(() -> { });
        assertTrue(create.isShowing());
        Gui.click(create, "取消");
        Gui.closed("新建自签章");
        newStamp(verify, "私章", "secret1");
        // The stamp was created with secret1, so confirming it with secret2 has to fail.
        useStamp(verify, new File(dir, "私章.esg"), "secret2");
        assertTrue(verify.isShowing());
        // After the failed attempt, the last command the document recorded has code 117, the same
        // code the password probes pass to apply.
        assertEquals(117, doc.commands.get(doc.commands.size() - 1)[0]);
        assertNull(core(doc).getSetting("stamp"));
        Gui.click(verify, "取消");
        Gui.closed("自签名安全- 身份验证");
    }

    @Test
    public void changingTheStampPasswordReEncryptsTheStampFile() {
        Gui.start();
        FocusPanel doc = Gui.newDocument(1);
        Gui.menu("工具", "自签名安全- 身份验证");
        Dialog verify = Gui.dialog("自签名安全- 身份验证");
        newStamp(verify, "合同章", "old123");
        Gui.click(verify, "取消");
        Gui.closed("自签名安全- 身份验证");
        File esg = new File(dir, "合同章.esg");
        Gui.menu("工具", "用户设置");
        Dialog settings = Gui.dialog("用户设置");
        Gui.click(settings, "打开(B)...");
        SignatureTest.choose("打开", esg);
        // With a wrong old password the dialog stays open
        SignatureTest.type(settings, EPassword.class, 0, "bad123");
        SignatureTest.type(settings, EPassword.class, 1, "new456");
        SignatureTest.type(settings, EPassword.class, 2, "new456");
        Gui.click(settings, "确定");
        Gui.onEdt(() -> { });
        assertTrue(settings.isShowing());
        // After the failed change, the last recorded command has code 119, and the probe on the
        // next line shows the file still opens with the old password.
        assertEquals(119, doc.commands.get(doc.commands.size() - 1)[0]);
        assertNull(core(doc).apply(117, 0, java.util.Arrays.asList(esg, "old123", 1)));
        SignatureTest.type(settings, EPassword.class, 0, "old123");
        Gui.click(settings, "确定");
        Gui.closed("用户设置");
        assertNull(core(doc).apply(117, 0, java.util.Arrays.asList(esg, "new456", 1)));
        // The old password now returns "error", which shows the stamp file was rewritten under the
        // new one.
        assertEquals("error", core(doc).apply(117, 0, java.util.Arrays.asList(esg, "old123", 1)));
    }
}
