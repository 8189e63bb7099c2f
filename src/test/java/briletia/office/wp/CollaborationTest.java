/*
 * Builds text sessions directly on DocumentCore and drives the collaboration classes without any
 * server. MessageHandler takes edit maps that carry a base revision and returns them with offsets
 * moved past the changes committed since. WPUndoManager keeps undo steps per user on top of the
 * session's undo list. ClipManager keeps one clip item per user.
 */
package briletia.office.wp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;
import briletia.office.ClipManager;
import briletia.office.WpUndoEdit;
import briletia.office.wp.cooporation.MessageHandler;
import emo.system.AppContext2;
import emo.system.link.ClipItem;

import java.util.HashMap;

import org.junit.Test;

/**
 * Collaboration parts of web text editing (WebDocument is not in the build yet): changes transformed by revision number (R9 MessageHandler, Changeset),
 * undo per editor (R20 WPUndoManager), each editor's clip items (R11 ClipManager). All on the program's text model.
 */
public class CollaborationTest {
    /**
     * The text is inserted before the session is built, so it is the starting content and not an
     * edit.
     */
    private static DocSession session(String text) {
        DocumentCore doc = new DocumentCore("协同");
        doc.insertString(0, text, null);
        return new DocSession(doc);
    }

    /**
     * An edit map in the shape the handler reads: base revision, area 0, start offset, and the
     * text to insert.
     */
    private static HashMap typing(int revision, int offset, String text) {
        HashMap start = new HashMap();
        start.put("offset", offset);
        HashMap m = new HashMap();
        m.put("revision", revision);
        m.put("areaType", 0);
        m.put("start", start);
        m.put("text", text);
        return m;
    }

    /** Two users type on the same revision: the later change moves after the earlier insert, and revision numbers go up in turn. */
    @Test
    public void concurrentTypingIsRebased() {
        MessageHandler handler = new MessageHandler(session("0123456789"), null, null);
        // Both changes are based on revision 0. A's three characters at offset 2 come first, so
        // B's offset 5 becomes 5 + 3 = 8, and the head revision becomes 2.
        HashMap a = handler.handleMessage(typing(0, 2, "abc"), 1006, "A");
        HashMap b = handler.handleMessage(typing(0, 5, "X"), 1006, "B");
        assertEquals(2, ((HashMap) a.get("start")).get("offset"));
        assertEquals(8, ((HashMap) b.get("start")).get("offset"));
        assertEquals(2, handler.getDb().getHeadRevisionNum());
        // Based on the head revision, this change has nothing to move past and keeps offset 1.
        HashMap c = handler.handleMessage(typing(2, 1, "Y"), 1006, "A");
        assertEquals(1, ((HashMap) c.get("start")).get("offset"));
    }

    private static WpUndoEdit type(WPUndoManager m, DocSession word, String user, long offset, String text) {
        // beginUpdate and endUpdate wrap the insert so it lands as one undo entry; addEdit then
        // ties that entry to the user's edit, which covers offset to offset plus the text length.
        word.beginUpdate();
        word.insertText(offset, text, null);
        word.endUpdate("键入");
        WpUndoEdit e = new WpUndoEdit(6, user, offset, offset + text.length());
        m.addEdit(e, word.getUndoList().getLastEntry(), "键入", (AppContext2) null, user);
        return e;
    }

    /** A undoes its own typing: B's later typing stays and moves to its new place; A can redo. */
    @Test
    public void undoTakesBackOnlyTheOwnEdit() {
        DocSession word = session("Hello world");
        // The manager wraps the session's undo host; setHandler gives it a handler on the same
        // session.
        WPUndoManager m = new WPUndoManager((core.text.model.doc.EioUndoManager) word.getUndoHost(), 2);
        m.setHandler(new MessageHandler(word, m, null));
        type(m, word, "A", 0, ">> ");
        // Offset 14 is the end of ">> Hello world", after A's three characters.
        WpUndoEdit b = type(m, word, "B", 14, "!");
        assertEquals(">> Hello world!", word.getDocument().getText());
        assertNotNull(m.compoundUndo("A"));
        assertEquals("Hello world!", word.getDocument().getText());
        // Removing A's three characters moves B's edit from 14 to 11.
        assertEquals(11L, (long) b.getOffset());
        assertEquals(0, m.getUndoSize("A"));
        assertEquals(1, m.getRedoSize("A"));
        assertNotNull(m.compoundRedo("A"));
        assertEquals(">> Hello world!", word.getDocument().getText());
    }

    /** With no own edit to undo, nothing happens and others' edits are untouched. */
    @Test
    public void nothingToUndoLeavesOthersEdits() {
        DocSession word = session("abc");
        WPUndoManager m = new WPUndoManager((core.text.model.doc.EioUndoManager) word.getUndoHost(), 2);
        // No handler is set here; only B has an edit, so A has nothing to undo and B has nothing
        // to redo.
        type(m, word, "B", 3, "d");
        assertNull(m.compoundUndo("A"));
        assertNull(m.compoundRedo("B"));
        assertEquals("abcd", word.getDocument().getText());
        assertEquals(1, m.getUndoSize("B"));
    }

    /** Content an editor copies goes to the program's clipboard and is fetched back per editor; a new copy by the same editor replaces the item. */
    @Test
    public void clipItemsPerOperator() {
        AppContext2 app = AppContext2.getInstance(null);
        ClipManager clips = new ClipManager(app, app.clipboard(), 2);
        ClipItem first = new ClipItem("一");
        clips.addClipItem(first, "A", true);
        assertSame(first, clips.getYOZOClipItem("A"));
        ClipItem second = new ClipItem("二");
        // A second copy by A replaces the first, so the same user id returns only the newest item.
        clips.addClipItem(second, "A", true);
        assertSame(second, clips.getYOZOClipItem("A"));
        assertNull(clips.getYOZOClipItem("B"));
        clips.removeClipItem("A");
        assertNull(clips.getYOZOClipItem("A"));
    }
}
