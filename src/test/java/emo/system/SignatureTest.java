/*
 * Drives the digital signature flow through its dialogs. The tests create a certificate, choose
 * it, sign and save, view certificate details, and act on signatures from the task pane. Each test
 * points user.home at a new temporary folder, so certificates start from an empty folder.
 * Afterwards it restores the folder and hides the 签名 pane. signNewDocument chains the whole
 * sequence (数字签名, 选择证书, 创建数字证书 and both save dialogs) and is shared by several tests. Those tests
 * then inspect the Document2 signatures, the bytes of the saved file or the exported key stores.
 * Clicks that open menus or dialogs are posted with invokeLater, and empty onEdt tasks wait for
 * queued events.
 */
package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.certificate.model.CertEntry;
import app.document.model.core.DocumentCore;
import app.keystore.CertLoader;

import emo.doors.Document2;
import emo.ebeans.EPassword;
import emo.ebeans.ETextField;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Digital signatures: the signature dialog, choosing and creating certificates, viewing certificates, the signature task pane.
 */
public class SignatureTest {
    private File home;

    private final String userHome = System.getProperty("user.home");

    /** Each test uses a new user home folder whose certificate folder is empty. */
    @Before
    public void tempHome() throws Exception {
        // The property change is seen by every later reader in this JVM until restoreHome runs.
        home = Files.createTempDirectory("certs").toFile();
        System.setProperty("user.home", home.getPath());
    }

    /** Restores the user home folder and hides the signature task pane. */
    @After
    public void restoreHome() {
        System.setProperty("user.home", userHome);
        Gui.onEdt(() -> {
            // Hides every window that is a Dialog titled 签名, so a pane opened by one test does not
            // show in the next.
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && "签名".equals(((Dialog) w).getTitle())) {
                    w.setVisible(false);
                }
            }
        });
    }

    /** Selects file file in file dialog title and confirms. */
    static void choose(String title, File file) {
        // approveSelection acts as a confirm by the user, which closes the chooser's dialog.
        // closed then waits for it to go.
        JFileChooser chooser = Gui.find(Gui.dialog(title), JFileChooser.class, c -> true);
        Gui.onEdt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        Gui.closed(title);
    }

    static void type(Container root, Class<? extends javax.swing.text.JTextComponent> type, int index, String text) {
        // Uses the same counter technique as in SheetProtectionTest: it picks the index-th
        // component of the given text type in Gui.find's visiting order.
        int[] n = {0};
        javax.swing.text.JTextComponent field = Gui.find(root, type, c -> n[0]++ == index);
        Gui.onEdt(() -> field.setText(text));
    }

    /** Creates a text document with text, signs it in "数字签名" with a new certificate (name name, password password) and saves it as saved. */
    FocusPanel signNewDocument(String text, String name, String password, File saved) {
        Gui.start();
        FocusPanel doc = Gui.newDocument(1);
        // The text is inserted before signing, so the signature covers it.
        Gui.onEdt(() -> ((DocumentCore) doc.document).insertText(0, text));
        Gui.menu("文件", "数字签名");
        Dialog sign = Gui.dialog("数字签名");
        type(sign, ETextField.class, 0, "审核合同");
        Gui.click(sign, "添加(A)...");
        Dialog select = Gui.dialog("选择证书");
        Gui.click(select, "新建证书(N)...");
        Dialog create = Gui.dialog("创建数字证书");
        type(create, ETextField.class, 0, name);
        // Both EPassword fields get the same password. The mismatch case is checked in
        // aCertificateWithAnInvalidNameIsNotCreated.
        type(create, EPassword.class, 0, password);
        type(create, EPassword.class, 1, password);
        Gui.click(create, "新建(N)...");
        // The export is saved as name + "-export", and the tests later open that name with .p12
        // appended.
        choose("保存数字证书", new File(home, name + "-export"));
        Gui.click(select, "确定");
        Gui.closed("选择证书");
        Gui.click(sign, "签名(S)...");
        // Signing asks where to save the document, and the 数字签名 dialog closes only after that.
        choose("另存为", saved);
        Gui.closed("数字签名");
        return doc;
    }

    @Test
    public void signingWithANewCertificateSignsAndSavesTheDocument() throws Exception {
        File saved = new File(home, "合同.txt");
        FocusPanel doc = signNewDocument("甲乙双方约定", "张三", "abc123", saved);
        Vector<?> signatures = Document2.of(doc, "").getSignatures();
        assertEquals(1, signatures.size());
        CertEntry entry = (CertEntry) signatures.get(0);
        assertEquals("张三", entry.getSignerName());
        assertFalse(entry.isInvalid());
        // The saved file must hold exactly the document text, read as UTF-8.
        assertEquals("甲乙双方约定", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        // The exported certificate file has the private key and opens only with the password
        Object[] exported = CertLoader.loadKeyStore(new File(home, "张三-export.p12"), "abc123".toCharArray());
        // With the right password, loadKeyStore must return an array whose element 1 is set. With
        // a wrong password it must return null.
        assertNotNull(exported[1]);
        assertNull(CertLoader.loadKeyStore(new File(home, "张三-export.p12"), "wrong1".toCharArray()));
    }

    @Test
    public void aSignatureBecomesInvalidWhenTheTextChanges() throws Exception {
        FocusPanel doc = signNewDocument("原文", "李四", "pass99", new File(home, "改动.txt"));
        // Inserting at offset 2 after signing must mark the stored signature invalid.
        Gui.onEdt(() -> ((DocumentCore) doc.document).insertText(2, "（改）"));
        CertEntry entry = (CertEntry) Document2.of(doc, "").getSignatures().get(0);
        assertTrue(entry.isInvalid());
    }

    /** Opens "文件 > 数字签名 > 添加 > 新建证书" in a new text document; returns the signature, certificate list and new certificate dialogs. */
    static Dialog[] newCertificateDialog() {
        Gui.start();
        Gui.newDocument(1);
        Gui.menu("文件", "数字签名");
        Dialog sign = Gui.dialog("数字签名");
        Gui.click(sign, "添加(A)...");
        Dialog select = Gui.dialog("选择证书");
        Gui.click(select, "新建证书(N)...");
        return new Dialog[] {sign, select, Gui.dialog("创建数字证书")};
    }

    @Test
    public void aCertificateWithAnInvalidNameIsNotCreated() {
        Dialog[] dialogs = newCertificateDialog();
        Dialog sign = dialogs[0], select = dialogs[1], create = dialogs[2];
        // The certificate table's row count before any attempt, used to prove that none of the
        // refused attempts added a certificate.
        int before = Gui.find(select, JTable.class, t -> true).getRowCount();
        // A name with a comma must be refused, so the create dialog stays open.
        type(create, ETextField.class, 0, "王,五");
        type(create, EPassword.class, 0, "abc123");
        type(create, EPassword.class, 1, "abc123");
        Gui.click(create, "新建(N)...");
        // An empty EDT task waits for the events of the click to finish before isShowing is read.
        Gui.onEdt(() -> { });
        assertTrue(create.isShowing());
        // Not created either when the two passwords differ
        type(create, ETextField.class, 0, "王五");
        // Only the confirmation field changes, to abc124, so the two passwords differ.
        type(create, EPassword.class, 1, "abc124");
        Gui.click(create, "新建(N)...");
        Gui.onEdt(() -> { });
        assertTrue(create.isShowing());
        // Nor when the certificate tool refuses the name
        type(create, ETextField.class, 0, "王五 <wangwu@example.com>");
        // The confirmation goes back to abc123, so the passwords match again and only the name is
        // under test.
        type(create, EPassword.class, 1, "abc123");
        Gui.click(create, "新建(N)...");
        Gui.onEdt(() -> { });
        assertTrue(create.isShowing());
        Gui.click(create, "取消");
        Gui.closed("创建数字证书");
        assertEquals(before, Gui.find(select, JTable.class, t -> true).getRowCount());
        Gui.click(select, "取消");
        Gui.closed("选择证书");
        Gui.click(sign, "取消");
        Gui.closed("数字签名");
    }

    @Test
    public void exportingANewCertificateToAMissingFolderSaysSo() {
        Dialog[] dialogs = newCertificateDialog();
        Dialog sign = dialogs[0], select = dialogs[1], create = dialogs[2];
        type(create, ETextField.class, 0, "周九");
        type(create, EPassword.class, 0, "exp123");
        type(create, EPassword.class, 1, "exp123");
        Gui.click(create, "新建(N)...");
        // Waits for the save dialog before turning silent mode off, so the message box from the
        // failed export is shown and can be read.
        Gui.dialog("保存数字证书");
        // A file inside a folder that does not exist in the new home folder.
        File missing = new File(new File(home, "没有的文件夹"), "周九");
        MessageBox.setSilent(false);
        try {
            choose("保存数字证书", missing);
            // The message must name the target path with .p12 appended.
            assertTrue(SheetPageSetupTest.message().contains(missing.getPath() + ".p12"));
        } finally {
            // Silent mode is turned back on even if the assert fails, so later tests are not
            // stopped by message boxes.
            MessageBox.setSilent(true);
        }
        Gui.click(select, "取消");
        Gui.closed("选择证书");
        Gui.click(sign, "取消");
        Gui.closed("数字签名");
    }

    @Test
    public void viewCertificateShowsTheSubjectAndKeySize() {
        signNewDocument("查看", "赵六", "view12", new File(home, "查看.txt"));
        Gui.menu("文件", "数字签名");
        Dialog sign = Gui.dialog("数字签名");
        Gui.click(sign, "添加(A)...");
        // Certificates already in the certificate folder need the password to be listed
        Dialog ask = Gui.dialog("确认证书密码");
        type(ask, EPassword.class, 0, "view12");
        Gui.click(ask, "确定");
        Dialog select = Gui.dialog("选择证书");
        JTable list = Gui.find(select, JTable.class, t -> true);
        int[] row = {-1};
        Gui.onEdt(() -> {
            // Scans every row and keeps the last one whose first column matches. If none match,
            // the row stays -1 and JTable rejects the selection call.
            for (int i = 0; i < list.getRowCount(); i++) {
                row[0] = "赵六".equals(list.getValueAt(i, 0)) ? i : row[0];
            }
            list.setRowSelectionInterval(row[0], row[0]);
        });
        assertEquals("赵六", list.getValueAt(row[0], 1));
        Gui.click(select, "查看证书(V)...");
        Dialog info = Gui.dialog("证书");
        JTable details = Gui.find(info, JTable.class, t -> true);
        // Details row 7 holds the key description and row 6 the subject name, both in column 1.
        assertEquals("RSA (2048 Bits)", details.getValueAt(7, 1));
        assertEquals("赵六", details.getValueAt(6, 1));
        Gui.click(info, "确定");
        Gui.closed("证书");
        Gui.click(select, "取消");
        Gui.closed("选择证书");
        Gui.click(sign, "取消");
        Gui.closed("数字签名");
    }

    /** Right-clicks the first row of the signature task pane and picks menu item item. */
    static void popup(Component list, String item) {
        JMenuItem found = popupItem(list, item);
        // Posted with invokeLater so the test thread is not held up while the chosen action opens
        // its dialogs.
        javax.swing.SwingUtilities.invokeLater(() -> found.doClick(0));
    }

    /** Right-clicks the first row of the signature task pane and returns menu item item of the popup menu. */
    static JMenuItem popupItem(Component list, String item) {
        // A MOUSE_PRESSED event with button 3 and popupTrigger true at (5, 5) lands on the first
        // row and opens the popup.
        Gui.onEdt(() -> list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
            InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
        // The popup may be in a window of its own, so every showing window is searched. find
        // returns null for windows without the item.
        for (Window w : Window.getWindows()) {
            JMenuItem[] found = {null};
            Gui.onEdt(() -> found[0] = w.isShowing() ? find(w, item) : null);
            if (found[0] != null) {
                return found[0];
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    private static JMenuItem find(Container root, String text) {
        try {
            // Gui.find signals that nothing matched by throwing an AssertionError, which is turned
            // into null here.
            return Gui.find(root, JMenuItem.class, m -> m.isShowing() && m.getText().equals(text));
        } catch (AssertionError e) {
            return null;
        }
    }

    @Test
    public void theSignaturePaneDeletesASignatureAndSavesTheDocument() throws Exception {
        File saved = new File(home, "删除.txt");
        FocusPanel doc = signNewDocument("待删除签名", "钱七", "del123", saved);
        Gui.menuAndWait("视图", "签名");
        Component list = Gui.find(Gui.dialog("签名"), emo.ebeans.taskpane.ETPList.class, c -> true);
        // The text changes after signing. Deleting the signature then saves the document with the
        // new text, as the file read shows.
        Gui.onEdt(() -> ((DocumentCore) doc.document).insertText(0, "新"));
        popup(list, "删除签名(N)...");
        // Waits for the queued menu click and the work it triggers before the signatures are read.
        Gui.onEdt(() -> { });
        assertTrue(Document2.of(doc, "").getSignatures().isEmpty());
        assertEquals("新待删除签名", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void reSigningFromThePaneReplacesTheSignature() throws Exception {
        File saved = new File(home, "重签.txt");
        FocusPanel doc = signNewDocument("第一版", "孙八", "re1234", saved);
        // Kept so that the test can show the replacement is a different object.
        CertEntry first = (CertEntry) Document2.of(doc, "").getSignatures().get(0);
        Gui.menuAndWait("视图", "签名");
        Component list = Gui.find(Gui.dialog("签名"), emo.ebeans.taskpane.ETPList.class, c -> true);
        popup(list, "签名详细信息(G)...");
        Dialog info = Gui.dialog("证书");
        assertEquals("孙八", Gui.find(info, JTable.class, t -> true).getValueAt(6, 1));
        Gui.click(info, "确定");
        Gui.closed("证书");
        popup(list, "重新签署(S)...");
        Dialog sign = Gui.dialog("数字签名");
        type(sign, ETextField.class, 0, "复核");
        Gui.click(sign, "添加(A)...");
        Dialog ask = Gui.dialog("确认证书密码");
        type(ask, EPassword.class, 0, "re1234");
        Gui.click(ask, "确定");
        Gui.click(Gui.dialog("选择证书"), "确定");
        Gui.closed("选择证书");
        Gui.click(sign, "签名(S)...");
        Gui.closed("数字签名");
        Vector<?> signatures = Document2.of(doc, "").getSignatures();
        assertEquals(1, signatures.size());
        // Re-signing replaces the signature: there is still exactly one entry, it is a new object,
        // and it is valid.
        assertTrue(signatures.get(0) != first);
        assertFalse(((CertEntry) signatures.get(0)).isInvalid());
        // A signature on a changed document is invalid and cannot be re-signed
        Gui.onEdt(() -> ((DocumentCore) doc.document).insertText(3, "，第二版"));
        // Calls checkInfo(16392, null) on task pane panel 6 before the popup opens, so the menu is
        // built after that call.
        Gui.onEdt(() -> ((emo.ebeans.taskpane.ITaskPanel) Gui.start().getTaskPaneManager().getPanel(6)).checkInfo(16392, null));
        JMenuItem resign = popupItem(list, "重新签署(S)...");
        assertFalse(resign.isEnabled());
        // Clears the open popup menu's selection path so the menu does not stay up for later
        // tests.
        Gui.onEdt(() -> javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath());
    }
}
