/*
 * Starts the application window and creates documents through Gui, then drives window and edit
 * menu commands and checks the resulting active document, window layout or sheet name. The tests
 * cover the home entry and closing a tab, picking a window in 激活, tiling in 重排窗口, and renaming a
 * sheet with undo and a refused duplicate name.
 */
package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.core.model.Workbook2;

import java.awt.Dialog;

import javax.swing.JInternalFrame;
import javax.swing.JList;

import emo.ebeans.ECheckBox;
import emo.ebeans.ERadioButton;
import emo.ebeans.ETextField;

import org.junit.Test;

/**
 * The desktop start, its tabs and the window dialogs, driven through the main window's menus.
 */
public class DesktopTest {
    @Test
    public void startShowsHomeAndNewDocumentsOpenInTabs() {
        AppContext2 app = Gui.start();
        assertTrue(app.getMainFrame().isShowing());
        FocusPanel text = Gui.newDocument(1);
        FocusPanel sheet = Gui.newDocument(0);
        assertEquals(FocusPanel.TEXT, text.type);
        assertSame(sheet, app.getActiveDocument());
        AppManager manager = app.getAppManager();
        // Focusing with null arguments makes the root entry current, and then no document is
        // active.
        Gui.onEdt(() -> manager.focusEntry(null, null));
        assertSame(manager.rootEntry, manager.current);
        assertEquals(null, app.getActiveDocument());
        Gui.onEdt(() -> app.activate(sheet));
        // Closing the active sheet drops its manager entry and hands activation to the text
        // document opened before it.
        Gui.menuAndWait("文件", "关闭");
        assertEquals(null, manager.findEntry(sheet));
        assertFalse(sheet.isShowing());
        assertSame(text, app.getActiveDocument());
    }

    @Test
    public void activateMakesTheChosenWindowCurrent() {
        AppContext2 app = Gui.start();
        FocusPanel first = Gui.newDocument(1);
        Gui.newDocument(2);
        Gui.menu("窗口", "激活");
        Dialog dialog = Gui.dialog("激活");
        JList<?> list = Gui.find(dialog, JList.class, l -> true);
        // The row to select is first's position in getDocumentWindows, the order the test expects
        // the list to follow.
        int index = java.util.Arrays.asList(app.getMainFrame().getDocumentWindows()).indexOf(first);
        Gui.onEdt(() -> list.setSelectedIndex(index));
        Gui.click(dialog, "确定");
        Gui.closed("激活");
        assertSame(first, app.getActiveDocument());
    }

    @Test
    public void arrangeTilesTheWindowsSideBySide() {
        AppContext2 app = Gui.start();
        Gui.newDocument(1);
        Gui.newDocument(1);
        Gui.menu("窗口", "重排窗口");
        Dialog dialog = Gui.dialog("重排窗口");
        Gui.onEdt(() -> Gui.find(dialog, ERadioButton.class, b -> b.getText().contains("垂直并排")).doClick(0));
        Gui.onEdt(() -> Gui.find(dialog, ECheckBox.class, b -> true).setSelected(false));
        Gui.click(dialog, "确定");
        Gui.closed("重排窗口");
        FocusPanel[] windows = app.getMainFrame().getDocumentWindows();
        JInternalFrame a = app.getMainFrame().windowOf(windows[0]);
        JInternalFrame b = app.getMainFrame().windowOf(windows[1]);
        assertEquals(2, app.getMainFrame().arrangeFlags);
        // Side by side means equal Y and different X for the two internal frames.
        assertEquals(a.getY(), b.getY());
        assertTrue(a.getX() != b.getX());
    }

    @Test
    public void renameSetsTheSheetNameAndUndoRestoresIt() {
        Gui.start();
        FocusPanel doc = Gui.newDocument(0);
        Workbook2 book = (Workbook2) doc.document;
        Gui.menu("编辑", "重命名");
        Dialog dialog = Gui.dialog("重命名");
        Gui.onEdt(() -> Gui.find(dialog, ETextField.class, f -> true).setText("销售"));
        Gui.click(dialog, "确定");
        Gui.closed("重命名");
        assertEquals("销售", book.getSheet(0).getName());
        Gui.menuAndWait("编辑", "撤销");
        // New workbooks name the first sheet Sheet1, and undo brings that name back.
        assertEquals("Sheet1", book.getSheet(0).getName());
    }

    @Test
    public void renameRefusesANameAnotherSheetHas() {
        Gui.start();
        FocusPanel doc = Gui.newDocument(0);
        Workbook2 book = (Workbook2) doc.document;
        Gui.menu("编辑", "重命名");
        Dialog dialog = Gui.dialog("重命名");
        // The lower-case sheet2 is expected to clash with another sheet's name.
        Gui.onEdt(() -> Gui.find(dialog, ETextField.class, f -> true).setText("sheet2"));
        Gui.click(dialog, "确定");
        // The pause gives the dialog time to close if the name were accepted; it must still be
        // showing.
        Gui.pause(300);
        assertTrue(dialog.isShowing());
        Gui.click(dialog, "取消");
        Gui.closed("重命名");
        assertEquals("Sheet1", book.getSheet(0).getName());
        // The refused rename records nothing, so undo reports false.
        assertFalse(doc.undo());
    }
}
