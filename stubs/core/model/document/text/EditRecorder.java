package core.model.document.text;

import core.text.content.edit.AttrChangeEdit;
import core.text.content.edit.InsertTextEdit;
import core.text.content.edit.RemoveTextEdit;

import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.event.DocumentEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.DefaultStyledDocument;

/**
 * Stand-in for the engine's edit recorder: while the document records an edit, each insertion and
 * removal in a story becomes an offset-based step (InsertTextEdit, RemoveTextEdit, which undo and
 * redo at their recorded offsets, so the web undo manager can shift them), and each attribute
 * change a step that undoes through Swing.
 */
public class EditRecorder extends DocumentFilter implements UndoableEditListener {
    private static final Map<javax.swing.text.Document, EditRecorder> ATTACHED = new WeakHashMap<javax.swing.text.Document, EditRecorder>();

    private final Document doc;

    private final DefaultStyledDocument story;

    private final DocumentFilter next;

    private EditRecorder(Document doc, DefaultStyledDocument story) {
        this.doc = doc;
        this.story = story;
        this.next = story.getDocumentFilter();
    }

    /** Records the edits of doc on text story (installed once). */
    static synchronized void attach(Document doc, DefaultStyledDocument story) {
        if (!ATTACHED.containsKey(story)) {
            EditRecorder r = new EditRecorder(doc, story);
            ATTACHED.put(story, r);
            story.setDocumentFilter(r);
            story.addUndoableEditListener(r);
        }
    }

    private long tagged(int offset) {
        return doc.tagOf(story) + offset;
    }

    @Override
    public void insertString(FilterBypass fb, int offset, String text, AttributeSet attrs) throws BadLocationException {
        if (doc.isUndoRecording() && text != null && !text.isEmpty()) {
            doc.record(new InsertTextEdit(doc, tagged(offset), text, attrs));
        }
        if (next != null) {
            next.insertString(fb, offset, text, attrs);
        } else {
            fb.insertString(offset, text, attrs);
        }
    }

    @Override
    public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
        if (doc.isUndoRecording() && length > 0) {
            doc.record(new RemoveTextEdit(doc, story, tagged(offset), offset, length));
        }
        if (next != null) {
            next.remove(fb, offset, length);
        } else {
            fb.remove(offset, length);
        }
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
        if (doc.isUndoRecording()) {
            if (length > 0) {
                doc.record(new RemoveTextEdit(doc, story, tagged(offset), offset, length));
            }
            if (text != null && !text.isEmpty()) {
                doc.record(new InsertTextEdit(doc, tagged(offset), text, attrs));
            }
        }
        if (next != null) {
            next.replace(fb, offset, length, text, attrs);
        } else {
            fb.replace(offset, length, text, attrs);
        }
    }

    /** Attribute changes: undo and redo are left to Swing's edits. */
    public void undoableEditHappened(UndoableEditEvent e) {
        if (doc.isUndoRecording() && e.getEdit() instanceof AbstractDocument.DefaultDocumentEvent
            && ((DocumentEvent) e.getEdit()).getType() == DocumentEvent.EventType.CHANGE) {
            DocumentEvent de = (DocumentEvent) e.getEdit();
            doc.record(new AttrChangeEdit(e.getEdit(), tagged(de.getOffset()), de.getLength()));
        }
    }
}
