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
 * 网页文字编辑的协同部件（WebDocument 还不在构建中）：改动按修订号变换（R9 的 MessageHandler、Changeset），
 * 按编辑者撤消（R20 的 WPUndoManager），编辑者的剪贴项（R11 的 ClipManager）。都在程序的文字模型上。
 */
public class CollaborationTest {
    private static DocSession session(String text) {
        DocumentCore doc = new DocumentCore("协同");
        doc.insertString(0, text, null);
        return new DocSession(doc);
    }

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

    /** 两人在同一修订上键入：后到的改动移到先到的插入之后，修订号依次增加。 */
    @Test
    public void concurrentTypingIsRebased() {
        MessageHandler handler = new MessageHandler(session("0123456789"), null, null);
        HashMap a = handler.handleMessage(typing(0, 2, "abc"), 1006, "A");
        HashMap b = handler.handleMessage(typing(0, 5, "X"), 1006, "B");
        assertEquals(2, ((HashMap) a.get("start")).get("offset"));
        assertEquals(8, ((HashMap) b.get("start")).get("offset"));
        assertEquals(2, handler.getDb().getHeadRevisionNum());
        HashMap c = handler.handleMessage(typing(2, 1, "Y"), 1006, "A");
        assertEquals(1, ((HashMap) c.get("start")).get("offset"));
    }

    private static WpUndoEdit type(WPUndoManager m, DocSession word, String user, long offset, String text) {
        word.beginUpdate();
        word.insertText(offset, text, null);
        word.endUpdate("键入");
        WpUndoEdit e = new WpUndoEdit(6, user, offset, offset + text.length());
        m.addEdit(e, word.getUndoList().getLastEntry(), "键入", (AppContext2) null, user);
        return e;
    }

    /** A 撤消自己的键入：B 之后的键入留下并移到新的位置，A 可以恢复。 */
    @Test
    public void undoTakesBackOnlyTheOwnEdit() {
        DocSession word = session("Hello world");
        WPUndoManager m = new WPUndoManager((core.text.model.doc.EioUndoManager) word.getUndoHost(), 2);
        m.setHandler(new MessageHandler(word, m, null));
        type(m, word, "A", 0, ">> ");
        WpUndoEdit b = type(m, word, "B", 14, "!");
        assertEquals(">> Hello world!", word.getDocument().getText());
        assertNotNull(m.compoundUndo("A"));
        assertEquals("Hello world!", word.getDocument().getText());
        assertEquals(11L, (long) b.getOffset());
        assertEquals(0, m.getUndoSize("A"));
        assertEquals(1, m.getRedoSize("A"));
        assertNotNull(m.compoundRedo("A"));
        assertEquals(">> Hello world!", word.getDocument().getText());
    }

    /** 没有自己的编辑可撤消时什么也不做，别人的编辑不受影响。 */
    @Test
    public void nothingToUndoLeavesOthersEdits() {
        DocSession word = session("abc");
        WPUndoManager m = new WPUndoManager((core.text.model.doc.EioUndoManager) word.getUndoHost(), 2);
        type(m, word, "B", 3, "d");
        assertNull(m.compoundUndo("A"));
        assertNull(m.compoundRedo("B"));
        assertEquals("abcd", word.getDocument().getText());
        assertEquals(1, m.getUndoSize("B"));
    }

    /** 编辑者复制的内容放进程序的剪贴板，按编辑者取回；同一编辑者再复制时换成新的一项。 */
    @Test
    public void clipItemsPerOperator() {
        AppContext2 app = AppContext2.getInstance(null);
        ClipManager clips = new ClipManager(app, app.clipboard(), 2);
        ClipItem first = new ClipItem("一");
        clips.addClipItem(first, "A", true);
        assertSame(first, clips.getYOZOClipItem("A"));
        ClipItem second = new ClipItem("二");
        clips.addClipItem(second, "A", true);
        assertSame(second, clips.getYOZOClipItem("A"));
        assertNull(clips.getYOZOClipItem("B"));
        clips.removeClipItem("A");
        assertNull(clips.getYOZOClipItem("A"));
    }
}
