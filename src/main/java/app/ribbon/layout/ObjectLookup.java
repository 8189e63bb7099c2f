/*
 * Looks at the single character element next to a position and reports its range when it carries
 * an Integer rangeType attribute.
 */
package app.ribbon.layout;

import app.editor.toolbar.DocSession;
import app.model.range.DocRange;

import javax.swing.text.Element;

/**
 * Finds the special range a document position is in: a run of text with text attribute rangeType.
 */
public final class ObjectLookup {
    public static final String RANGE_TYPE = "rangeType";

    private ObjectLookup() {
    }

    /** The special range at pos (the character after pos when after is true), or null. */
    public static DocRange findRange(DocSession session, long pos, boolean after) {
        if (pos < 0) {
            return null;
        }
        // Normally the character before pos is checked; for example, pos 5 reads the element at 4.
        // At pos 0 there is no character before, so the character at pos is read.
        Element e = session.getDocument().getContent().getCharacterElement((int) (after || pos == 0 ? pos : pos - 1));
        Object type = e.getAttributes().getAttribute(RANGE_TYPE);
        // The range is that one element's bounds, so adjacent runs of the same type are not
        // merged.
        return type instanceof Integer ? new DocRange(e.getStartOffset(), e.getEndOffset(), (Integer) type) : null;
    }
}
