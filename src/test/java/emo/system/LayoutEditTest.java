/*
 * Tests LayoutEdit by building a document through document() and changing its layout through the
 * PreviewControl. Each test registers a matching LayoutEdit with window.addEdit under the name 版面,
 * then undoes and redoes it from the Edit menu or directly. It checks bookmark offsets, view
 * positions or view counts. The change is always made before the edit is recorded, so undo is
 * expected to reverse it and redo to apply it again.
 */
package emo.system;

import static org.junit.Assert.assertEquals;

import app.document.model.core.DocumentCore;
import app.edit.EditorView;
import app.edit.LayoutEdit;
import app.edit.PreviewControl;
import app.ui.view.AuthorInfo;
import app.word.layout.model.bookmark.Bookmark;

import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * Undoable layout edits on a word document's layout (bookmarks and views), undone and redone from the Edit menu.
 */
public class LayoutEditTest {
    /**
     * Set by document() at the start of each test; window, doc and control all belong to that one
     * new document.
     */
    private FocusPanel window;

    private DocumentCore doc;

    private PreviewControl control;

    private void document(String text) {
        Gui.start();
        window = Gui.newDocument(1);
        Gui.onEdt(() -> ((JTextComponent) window.getView()).setText(text));
        doc = (DocumentCore) window.document;
        // Control 14 of the author info's document, cast to PreviewControl; every bookmark and
        // view in these tests goes through it.
        control = (PreviewControl) AuthorInfo.of(doc).getDocument().getControl(14);
    }

    /** Position of the bookmark named name in the document, -1 when there is none. */
    private int offset(String name) {
        Bookmark b = control.findBookmark(name);
        // A missing bookmark maps to -1, so undo and redo checks compare a single int.
        return b == null ? -1 : b.getOffset();
    }

    private void record(LayoutEdit edit) {
        // Added on the event dispatch thread under the name 版面, so the Edit menu's 撤销 and 恢复 act
        // on it.
        Gui.onEdt(() -> window.addEdit(edit, "版面"));
    }

    @Test
    public void anAddedBookmarkIsUndoneAndRedoneFromTheEditMenu() {
        document("第一段文字\n第二段");
        Bookmark mark = new Bookmark("开头", 3);
        control.addBookmark(mark);
        // Recorded with true after the bookmark was added, so undo removes it (offset -1) and redo
        // puts it back at 3.
        record(new LayoutEdit(control, mark, true));
        Gui.menuAndWait("编辑", "撤销");
        assertEquals(-1, offset("开头"));
        Gui.menuAndWait("编辑", "恢复");
        assertEquals(3, offset("开头"));
    }

    @Test
    public void renamingABookmarkSwapsTheNamesBackAndForth() {
        document("一二三四五");
        doc.addBookmark("新名", 2);
        // The document already holds 新名 at 2; the edit carries the old bookmark 旧名 and the new
        // name, so undo swaps back to 旧名 and redo to 新名, both at offset 2.
        record(new LayoutEdit(control, new Bookmark("旧名", 2), "新名"));
        Gui.onEdt(window::undo);
        assertEquals(2, offset("旧名"));
        assertEquals(-1, offset("新名"));
        Gui.onEdt(window::redo);
        assertEquals(-1, offset("旧名"));
        assertEquals(2, offset("新名"));
    }

    @Test
    public void aMovedViewGoesBackOnUndoAndAgainOnRedo() {
        document("文字");
        EditorView view = (EditorView) control.createView(AuthorInfo.of(doc), 10, 20);
        view.moveBy(5, -7, false);
        // The view starts at 10,20 and was moved by 5,-7 to 15,13; the edit records the same
        // deltas, so undo returns to 10,20 and redo gives 15,13 again.
        record(new LayoutEdit(view, 5, -7));
        Gui.onEdt(window::undo);
        assertEquals(10, view.getArea().getX());
        assertEquals(20, view.getArea().getY());
        Gui.onEdt(window::redo);
        assertEquals(15, view.getArea().getX());
        assertEquals(13, view.getArea().getY());
    }

    @Test
    public void aLockedDocumentGetsNoNewView() {
        document("文字");
        AuthorInfo info = AuthorInfo.of(doc);
        // While the document is protected, undoing the view edit must leave 0 views; the finally
        // clears protection even if an assertion fails.
        doc.setSetting("protection", app.ribbon.model.protect.ProtectionUtil.PROTECTED);
        try {
            record(new LayoutEdit(info));
            Gui.onEdt(window::undo);
            assertEquals(0, info.getDocument().getViews().size());
        } finally {
            doc.setSetting("protection", 0);
        }
        // The same edit with protection cleared yields one view after undo.
        record(new LayoutEdit(info));
        Gui.onEdt(window::undo);
        assertEquals(1, info.getDocument().getViews().size());
    }
}
