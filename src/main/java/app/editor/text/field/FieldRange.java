package app.editor.text.field;

/**
 * 文档中一个域的范围。
 */
public class FieldRange {
    private final long start, end;

    public FieldRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getStart(app.document.model.core.DocumentCore doc) {
        return start;
    }

    public long getEnd(app.document.model.core.DocumentCore doc) {
        return end;
    }
}
