package app.ribbon.format;

import app.document.model.core.DocumentCore;
import app.document.model.core.PageInfo;

/**
 * Stand-in for the engine's test whether a range is exactly one whole paragraph.
 */
public final class ParagraphBounds {
    private ParagraphBounds() {
    }

    public static boolean isWholeParagraph(DocumentCore doc, long end, long start) {
        PageInfo p = doc.getParagraph(start);
        return p.getStartOffset(doc) == start && p.getEndOffset(doc) == end;
    }
}
