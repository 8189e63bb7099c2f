package engine.text.undo;

import core.model.document.text.Document;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;

/**
 * Stand-in for the engine's removed content: the runs of text (with their engine attributes, and
 * the field of a page number) taken out of a story.
 */
public class RemovedContent {
    private final List<Object[]> runs = new ArrayList<Object[]>();

    private final int size;

    public RemovedContent(DefaultStyledDocument story, int offset, int length) {
        size = length;
        try {
            for (int p = offset; p < offset + length; ) {
                Element e = story.getCharacterElement(p);
                int to = Math.min(offset + length, e.getEndOffset());
                runs.add(new Object[] {story.getText(p, to - p), Document.engineAttrs(e.getAttributes()), engine.wp.field.FieldUtil.isPageNumber(e) ? e.getAttributes().getAttribute(app.document.model.core.DocumentCore.FIELD) : null});
                p = Math.max(to, p + 1);
            }
        } catch (BadLocationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public int getSize() {
        return size;
    }

    /** Inserts the content back at offset of doc. */
    public void restore(Document doc, long offset) {
        long at = offset;
        for (Object[] r : runs) {
            doc.insertString(at, (String) r[0], new app.text.model.StyleAttrs((short[]) r[1]));
            if (r[2] != null) {
                // A page number's run gets its field back (the page layout shows it as the number)
                javax.swing.text.SimpleAttributeSet field = new javax.swing.text.SimpleAttributeSet();
                field.addAttribute(app.document.model.core.DocumentCore.FIELD, r[2]);
                doc.story(at).setCharacterAttributes(Document.local(at), ((String) r[0]).length(), field, false);
            }
            at += ((String) r[0]).length();
        }
    }
}
