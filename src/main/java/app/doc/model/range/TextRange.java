/*
 * Immutable pair of start and end offsets; both getters return the stored values whatever document
 * is passed.
 */
package app.doc.model.range;

import app.document.model.core.DocumentCore;

/**
 * A stretch of text in the document (start and end).
 */
public class TextRange {
    private final long start, end;

    public TextRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getStart(DocumentCore doc) {
        return start;
    }

    public long getEnd(DocumentCore doc) {
        return end;
    }
}
