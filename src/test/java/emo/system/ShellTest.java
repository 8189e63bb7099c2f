/*
 * Checks shell behaviour that spans editors, through a mix of GUI and model calls. It covers the
 * tab bar after a close, a backstage button, the static app type and colour scheme that follow the
 * focused document, the shape view's ink mark, freeing of unused windows and change-set handles,
 * and compound undo. Two tests depend on the garbage collector: they loop System.gc with pauses,
 * up to 50 times, until a weak reference or handle clears. So they pass only when nothing else
 * keeps the object reachable. Swing state is read on the EDT through Gui.onEdt.
 */
package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.document.model.core.DocumentCore;
import app.editor.props.DocPropertyReader;
import app.text.model.StyleAttrs;
import briletia.office.UndoManager;
import core.doc.undo.manage.EIOUndoManager;
import emo.doors.undo.CompoundSpike;
import emo.doors.undo.UndoSpike;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * The desktop shell as a new user meets it: tabs after closing, the backstage's buttons, the program
 * type that dialogs read, the shape mediator, change-set handles and
 * compound undo steps.
 */
public class ShellTest {
    private static List<String> tabs(AppContext2 app) {
        List<String> labels = new ArrayList<String>();
        // Each child of the tab bar is cast to JToggleButton and contributes its text as one
        // label.
        for (Component c : app.getMainFrame().tabBar.getComponents()) {
            labels.add(((JToggleButton) c).getText());
        }
        return labels;
    }

    @Test
    public void aClosedDocumentLeavesTheTabBar() {
        AppContext2 app = Gui.start();
        Gui.newDocument(1);
        FocusPanel book = Gui.newDocument(0);
        Gui.newDocument(2);
        // Clicks the spreadsheet's tab to make it active, so 文件 > 关闭 closes that document rather
        // than the last one created.
        Gui.onEdt(() -> Gui.find(app.getMainFrame().tabBar, JToggleButton.class, b -> b.getText().equals(book.getDisplayName())).doClick(0));
        assertSame(book, app.getActiveDocument());
        Gui.menuAndWait("文件", "关闭");
        Gui.onEdt(() -> {
            assertFalse(tabs(app).contains(book.getDisplayName()));
            // The closed document's label is gone, and the tab count must be one more than the
            // number of app manager entries.
            assertEquals(app.getAppManager().entries.size() + 1, tabs(app).size());
            // Another document is now active and still has a window.
            assertNotNull(app.getMainFrame().windowOf(app.getActiveDocument()));
        });
    }

    /** A text document window whose document (Document2) was asked for, held only weakly. */
    private static java.lang.ref.WeakReference<FocusPanel> documentWindow() {
        FocusPanel[] window = new FocusPanel[1];
        // The panel is built on the EDT, and its Document2 is fetched and given a property. Only a
        // WeakReference leaves the method, so the test itself holds no strong reference.
        Gui.onEdt(() -> {
            window[0] = new FocusPanel(FocusPanel.TEXT, new DocumentCore("x"), "x");
            emo.doors.Document2.of(window[0], "").getInfo().getProperties().setProperty("author", "x");
        });
        return new java.lang.ref.WeakReference<FocusPanel>(window[0]);
    }

    @Test
    public void aWindowNoLongerUsedIsFreedWithItsDocument() {
        java.lang.ref.WeakReference<FocusPanel> window = documentWindow();
        // Runs up to 50 rounds of gc, each followed by a 100 ms pause, for about five seconds at
        // most, and stops as soon as the reference clears.
        for (int i = 0; i < 50 && window.get() != null; i++) {
            System.gc();
            Gui.pause(100);
        }
        assertNull(window.get());
    }

    @Test
    public void backstageOptionsOpensTheOptionsDialog() {
        AppContext2 app = Gui.start();
        Gui.newDocument(1);
        Gui.menuAndWait("文件", "后台视图");
        AbstractButton options = Gui.find(app.getBackstage(), AbstractButton.class, b -> "选项".equals(b.getText()));
        // Posted with invokeLater so this thread stays free to find and cancel the dialog, even if
        // showing it holds up the click.
        SwingUtilities.invokeLater(() -> options.doClick(0));
        Dialog d = Gui.dialog("选项");
        Gui.click(d, "取消");
        Gui.closed("选项");
    }

    @Test
    public void markIndexEntryFollowsANewSelection() {
        AppContext2 app = Gui.start();
        FocusPanel doc = Gui.newText("苹果和梨", 0, 2);
        DocumentCore core = Gui.core(doc);
        JTextComponent view = (JTextComponent) doc.getView();
        // With a text document focused, appType and colorScheme both read 1. After the document is
        // closed and focus is cleared, both read -1.
        assertEquals(1, AppContext2.appType);
        assertEquals(1, AppContext2.colorScheme);
        Gui.menu("引用", "标记索引项");
        Dialog d = Gui.dialog("标记索引项");
        AbstractButton markAll = Gui.find(d, AbstractButton.class, b -> "标记全部(A)".equals(b.getText()));
        // After 标记(M), the 标记全部(A) button must be disabled until the selection changes.
        Gui.onEdt(() -> Gui.find(d, AbstractButton.class, b -> "标记(M)".equals(b.getText())).doClick(0));
        assertFalse(markAll.isEnabled());
        // the user selects another word in the document and comes back to the dialog (the window
        // system's activation events, as clicks on the two windows give them)
        Gui.onEdt(() -> {
            app.getMainFrame().dispatchEvent(new WindowEvent(app.getMainFrame(), WindowEvent.WINDOW_ACTIVATED));
            // lastIndexOf finds 梨, so the selection covers just that character.
            int pear = core.getText().lastIndexOf('梨');
            view.select(pear, pear + 1);
        });
        // The dialog is activated in a separate EDT task, after the selection change has been
        // handled.
        Gui.onEdt(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_ACTIVATED)));
        Gui.onEdt(() -> {
            javax.swing.JLabel label = Gui.find(d, javax.swing.JLabel.class, l -> "主索引项(E):".equals(l.getText()));
            // The entry field is reached through the label's labelFor, so the test does not depend
            // on the order of the fields.
            assertEquals("梨", ((JTextComponent) label.getLabelFor()).getText());
            assertTrue(markAll.isEnabled());
        });
        Gui.click(d, "关闭");
        Gui.closed("标记索引项");
        Gui.menuAndWait("文件", "关闭");
        // Focusing a null entry leaves no document focused, which is when the static fields read
        // -1.
        Gui.onEdt(() -> app.getAppManager().focusEntry(null, null));
        assertEquals(-1, AppContext2.appType);
        assertEquals(-1, AppContext2.colorScheme);
    }

    @Test
    public void editingTheTextOfATextBoxReadsTheShapeView() {
        Gui.newDocument(1);
        // the caret in a text box's text (edit state 4) ends an ink mark on the shape view
        Gui.onEdt(() -> app.editor.toolbar.MenuStates.handler(Gui.start()).setEditMode(4));
        assertFalse(Gui.start().getShapeMediator().getView().isInkMark());
    }

    @Test
    public void aWrittenChangeSetLeavesNoHandle() {
        DocPropertyReader reader = new DocPropertyReader();
        // Encoding returns an int handle. Each round of gc also encodes a new value, for up to 50
        // rounds with 20 ms pauses, until decode returns null.
        int handle = reader.encodeValue(new StyleAttrs(), 0);
        for (int i = 0; i < 50 && DocPropertyReader.decode(handle) != null; i++) {
            System.gc();
            reader.encodeValue(new StyleAttrs(), 0);
            Gui.pause(20);
        }
        assertNull(DocPropertyReader.decode(handle));
    }

    /** A step that counts its undos. */
    private static class Step extends UndoSpike {
        /**
         * Counts undo calls before passing each one on to UndoSpike.
         */
        int undone;

        @Override
        public boolean undo() {
            undone++;
            return super.undo();
        }
    }

    @Test
    public void aCompoundStepUndoesItsParts() {
        EIOUndoManager engine = new EIOUndoManager();
        UndoManager undo = new UndoManager(engine, 0);
        CompoundSpike compound = new CompoundSpike("粘贴");
        Step first = new Step(), second = new Step();
        // Edits added between initActiveEdit and endEdit go into the compound, not onto the stack
        // one by one.
        undo.initActiveEdit(compound);
        undo.addUndoableEdit(first, "shape");
        undo.addUndoableEdit(second, "shape");
        undo.endEdit();
        // Both parts sit in the compound, and one successful engine.undo(1) must undo each part
        // exactly once.
        assertEquals(2, compound.getEdits().size());
        assertTrue(engine.undo(1));
        assertEquals(1, first.undone);
        assertEquals(1, second.undone);
    }
}
