/*
 * Opens the Help menu dialogs and exercises InstallKit's path helpers. The key test types into the
 * key fields by index through SignatureTest.type and reads the main frame status once the dialog
 * has closed. The path test checks that the install root holds InstallKit's own class file and
 * that deletePath removes a nested tree.
 */
package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import emo.ebeans.ETextField;
import emo.product.install.InstallKit;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * CD Key, licence and install location: the licence check always passes; no CD Key passes.
 */
public class LicenceTest {
    @Test
    public void aWellFormedCdKeyIsStillRefused() {
        Gui.start();
        Gui.menu("帮助", "欢迎使用示例Office");
        Dialog d = Gui.dialog("欢迎使用示例Office");
        // On a bad format (first part under 6 characters) the dialog stays open
        SignatureTest.type(d, ETextField.class, 0, "ABC");
        Gui.click(d, "确定");
        // An empty task on the event dispatch thread lets the click's handling finish before
        // isShowing is read.
        Gui.onEdt(() -> { });
        assertTrue(d.isShowing());
        // Five parts fill fields 0 to 4; the dialog then closes, yet the status still reports CD
        // Key 无效.
        String[] parts = {"ABCDEF", "GHIJKL", "MNOPQR", "STUVWX", "YZ123"};
        for (int i = 0; i < parts.length; i++) {
            SignatureTest.type(d, ETextField.class, i, parts[i]);
        }
        Gui.click(d, "确定");
        Gui.closed("欢迎使用示例Office");
        assertEquals("CD Key 无效", Gui.start().getMainFrame().getStatus());
    }

    @Test
    public void theLicenceGatedMessageOnlyCloses() {
        Gui.start();
        Gui.menu("帮助", "示例Office");
        Dialog d = Gui.dialog("示例Office");
        Gui.click(d, "确定");
        Gui.closed("示例Office");
        // Once the message has closed, no GraphPreview window may be left showing.
        for (Window w : Window.getWindows()) {
            assertFalse(w instanceof emo.product.install.GraphPreview && w.isShowing());
        }
    }

    @Test
    public void installPathsComeFromTheClassLocation() throws Exception {
        // The instance form of getInstallPath must name the classes root, under which
        // InstallKit.class sits at its package path.
        String root = InstallKit.getInstallPath(new InstallKit());
        assertTrue(new File(root, "emo/product/install/InstallKit.class").isFile());
        assertEquals(new File(InstallKit.getInstallPath(), "Config").getAbsolutePath(), InstallKit.getInstallSysPath());
        File dir = Files.createTempDirectory("install").toFile();
        new File(dir, "a/b").mkdirs();
        Files.write(new File(dir, "a/b/c.txt").toPath(), new byte[] {1});
        // deletePath must remove the nested a/b/c.txt and the temporary directory itself.
        InstallKit.deletePath(dir);
        assertFalse(dir.exists());
    }
}
