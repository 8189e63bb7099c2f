package engine.model.clip;

import app.document.model.core.DocumentCore;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;

/**
 * Stand-in for the engine's description of clipped text content: a copy of the text with the
 * attributes of its runs, taken from a range of a document, that can be inserted into a document.
 */
public class ClipAssistant extends ItemAssistant {
    private final DefaultStyledDocument content = new DefaultStyledDocument();

    /** Content from start to end in document doc. */
    public ClipAssistant(DocumentCore doc, long start, long end) {
        DefaultStyledDocument from = doc.story(start);
        int s = DocumentCore.local(start), e = (int) Math.min(from.getLength(), DocumentCore.local(end));
        try {
            for (int p = s; p < e; ) {
                Element run = from.getCharacterElement(p);
                int to = Math.min(e, run.getEndOffset());
                content.insertString(content.getLength(), from.getText(p, to - p), run.getAttributes().copyAttributes());
                p = to;
            }
        } catch (BadLocationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public String getText() {
        try {
            return content.getText(0, content.getLength());
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Inserts at offset of doc: with each run's format when formatted, else the format at the insertion point. Returns the inserted length. */
    public int insertInto(DocumentCore doc, long offset, boolean formatted) {
        int at = 0;
        while (at < content.getLength()) {
            Element run = content.getCharacterElement(at);
            int to = Math.min(content.getLength(), run.getEndOffset());
            AttributeSet a = run.getAttributes();
            try {
                doc.insertString(offset + at, content.getText(at, to - at),
                    formatted ? new app.text.model.StyleAttrs(core.model.document.text.Document.engineAttrs(a)) : null);
            } catch (BadLocationException e) {
                throw new IllegalStateException(e);
            }
            at = to;
        }
        return at;
    }
}
