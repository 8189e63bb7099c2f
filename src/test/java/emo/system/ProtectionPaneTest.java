/*
 * Drives the protect-document task pane through the GUI: each test makes a new document, inserts
 * text, opens the pane from the tools menu, ticks the restriction box, picks a mode and starts
 * protection through the password dialog. open must run first, since it returns the pane that
 * restrict, list and the clicks search. Every GUI change goes through Gui.onEdt, and the After
 * method hides the pane so the next test starts with none open.
 */
package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocumentAccess;
import app.protection.ui.ProtectionPanel;
import app.ribbon.model.protect.ProtectionUtil;

import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPasswordField;

import org.junit.After;
import org.junit.Test;

/**
 * Protect document task pane (工具 > 保护文档): protection mode, exceptions, password; changes refused while protected.
 */
public class ProtectionPaneTest {
    /** The pane is a window of its own: close it so that later tests find no dialog open. */
    @After
    public void closeTaskPane() {
        Gui.onEdt(() -> Gui.start().getTaskPaneManager().hidePane());
    }

    /**
     * Inserts text at offset 0 before the pane opens, then casts whatever panel the manager holds
     * under MainMenus.PROTECTION.
     */
    static ProtectionPanel open(DocumentCore doc, String text) {
        Gui.onEdt(() -> doc.insertText(0, text));
        Gui.menuAndWait("工具", "保护文档");
        return (ProtectionPanel) Gui.start().getTaskPaneManager().getPanel(MainMenus.PROTECTION);
    }

    /** Checks "仅允许在文档中进行此类编辑" and picks protection mode mode (0 revisions … 3 read only). */
    static void restrict(ProtectionPanel pane, int mode) {
        // The always-true filters take the one check box and combo box the pane is expected to
        // hold; doClick toggles the box, so a second restrict call on the same pane would untick
        // it.
        Gui.onEdt(() -> Gui.find(pane, ECheckBox.class, c -> true).doClick(0));
        Gui.onEdt(() -> Gui.find(pane, EComboBox.class, c -> true).setSelectedIndex(mode));
    }

    /** Clicks the first row of list list. */
    static void clickFirst(Component list) {
        // Press, release and click are sent in that order, each on its own EDT turn, at (5, 5)
        // with button 1, which lands in the first row.
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
            Gui.onEdt(() -> list.dispatchEvent(new MouseEvent(list, id, System.currentTimeMillis(),
                InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1)));
        }
    }

    /**
     * A mismatch such as "p1" and "p2" leaves the dialog open and protection off, as the first
     * test checks before retrying with matching passwords.
     */
    static void passwords(Dialog d, String pw, String again) {
        SheetProtectionTest.password(d, 0, pw);
        SheetProtectionTest.password(d, 1, again);
        Gui.click(d, "确定");
    }

    /**
     * The filter counts every PreviewPanel it is offered, so index 0 takes the first list and 1
     * the second; the one-element array lets the lambda change its counter.
     */
    static Component list(ProtectionPanel pane, int index) {
        int[] n = {0};
        return Gui.find(pane, app.protection.ui.PreviewPanel.class, c -> n[0]++ == index);
    }

    @Test
    public void readOnlyProtectionRefusesEditsOutsideTheExceptionAndStopsWithThePassword() {
        Gui.start();
        FocusPanel window = Gui.newDocument(1);
        DocumentCore doc = (DocumentCore) window.document;
        ProtectionPanel pane = open(doc, "hello world");
        restrict(pane, 1);
        // Combo index 1 stores protection type 2 and index 3 stores type 6, so the stored type is
        // not the combo index.
        assertEquals(2, DocumentAccess.getProtectionType(doc));
        Gui.onEdt(() -> Gui.find(pane, EComboBox.class, c -> true).setSelectedIndex(3));
        assertEquals(6, DocumentAccess.getProtectionType(doc));
        // "每个人" may edit world
        Gui.onEdt(() -> doc.select(6, 11));
        // With "world" (offsets 6 to 11) selected, clicking the first exception row adds one entry
        // under key 7 of index table 0.
        clickFirst(list(pane, 0));
        assertEquals(1, doc.getIndexTable(0).getEntries(7).size());

        Gui.click(pane, "是，启动强制保护");
        Dialog start = Gui.dialog("启动强制保护");
        passwords(start, "p1", "p2");
        // The empty task waits until the events queued by the click have run before the dialog is
        // checked.
        Gui.onEdt(() -> { });
        assertTrue(start.isShowing());
        assertFalse(ProtectionUtil.isProtected(doc));
        passwords(start, "p1", "p1");
        Gui.closed("启动强制保护");
        assertTrue(ProtectionUtil.isProtected(doc));
        assertEquals(6, DocumentAccess.getCurrentProtection(doc));

        // Insertion at 0 is refused, while offset 8 lies inside the "world" exception, so "Z"
        // lands between "wo" and "rld".
        Gui.onEdt(() -> doc.insertText(0, "X"));
        Gui.onEdt(() -> doc.insertText(8, "Z"));
        assertEquals("hello woZrld", doc.getText());

        Gui.click(pane, "停止保护");
        Dialog stop = Gui.dialog("确认密码");
        // The wrong password "p2" closes the prompt but leaves protection on; only "p1" stops it,
        // after which insertion at 0 works again.
        Gui.onEdt(() -> Gui.find(stop, JPasswordField.class, c -> true).setText("p2"));
        Gui.click(stop, "确定");
        Gui.closed("确认密码");
        assertTrue(ProtectionUtil.isProtected(doc));
        Gui.click(pane, "停止保护");
        Dialog again = Gui.dialog("确认密码");
        Gui.onEdt(() -> Gui.find(again, JPasswordField.class, c -> true).setText("p1"));
        Gui.click(again, "确定");
        Gui.closed("确认密码");
        Gui.onEdt(() -> { });
        assertFalse(ProtectionUtil.isProtected(doc));
        Gui.onEdt(() -> doc.insertText(0, "X"));
        assertEquals("Xhello woZrld", doc.getText());
    }

    @Test
    public void trackedChangesModeKeepsEditingAndIsRecordedInTheMacro() {
        AppContext2 app = Gui.start();
        FocusPanel window = Gui.newDocument(1);
        DocumentCore doc = (DocumentCore) window.document;
        ProtectionPanel pane = open(doc, "abc");
        restrict(pane, 0);
        // Recording covers only the start of protection, and finally switches it off even if a
        // step fails, so the macro's last line is the Protect call with type 1 for mode 0.
        app.setRecording(true);
        try {
            Gui.click(pane, "是，启动强制保护");
            passwords(Gui.dialog("启动强制保护"), "", "");
            Gui.closed("启动强制保护");
        } finally {
            app.setRecording(false);
        }
        assertEquals(1, DocumentAccess.getCurrentProtection(doc));
        assertEquals("ActiveDocument.Protect Type:=1", app.getMacro().get(app.getMacro().size() - 1));
        // In this mode the document stays editable: "d" is appended after "abc".
        Gui.onEdt(() -> doc.insertText(3, "d"));
        assertEquals("abcd", doc.getText());
        // Without a password, stopping protection asks for none
        Gui.click(pane, "停止保护");
        // Two empty turns let the stop action and whatever it queues finish; with an empty
        // password no dialog is shown.
        Gui.onEdt(() -> { });
        Gui.onEdt(() -> { });
        assertFalse(ProtectionUtil.isProtected(doc));
    }

    @Test
    public void addedUsersAreSortedAndGetTheirOwnEditableRange() {
        Gui.start();
        FocusPanel window = Gui.newDocument(1);
        DocumentCore doc = (DocumentCore) window.document;
        ProtectionPanel pane = open(doc, "one two");
        restrict(pane, 3);
        Gui.click(pane, "更多用户...");
        Dialog users = Gui.dialog("添加用户");
        // Names are separated by semicolons, with a trailing one; the pane then lists exactly two
        // users, sorted amy before bob.
        Gui.onEdt(() -> Gui.find(users, emo.ebeans.ETextField.class, c -> true).setText("bob; amy;"));
        Gui.click(users, "确定");
        Gui.closed("添加用户");
        Gui.onEdt(pane::doLayout);
        app.protection.ui.UserItem[] items = pane.getUsers(1);
        assertEquals(2, items.length);
        assertEquals("amy", items[0].getUserName());
        assertEquals("bob", items[1].getUserName());
        Gui.onEdt(() -> doc.select(4, 7));
        // With "two" (offsets 4 to 7) selected, clicking the first row of the second list records
        // "amy^0" under key 7 and ticks amy only.
        clickFirst(list(pane, 1));
        assertEquals("amy^0", doc.getIndexTable(0).getEntries(7).get(0).getName());
        assertTrue(items[0].isSelected());
        assertFalse(items[1].isSelected());
    }
}
