package app.doc.model.range;

import app.document.model.core.DocumentCore;

/**
 * 文档中的一段文字（起点和终点）。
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
