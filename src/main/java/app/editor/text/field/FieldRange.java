/*
 * Immutable pair of start and end offsets; the getters ignore the document passed in and always
 * return the constructor's values.
 */
package app.editor.text.field;

/**
 * Range of a field in the document.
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
