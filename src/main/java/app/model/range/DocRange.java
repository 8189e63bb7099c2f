/*
 * Immutable half-open range: start is included and end excluded, so an empty range has start equal
 * to end.
 */
package app.model.range;

/**
 * A range [start, end) of a document and its kind (value of the text attribute rangeType).
 */
public class DocRange {
    public final long start, end;

    private final int type;

    public DocRange(long start, long end, int type) {
        this.start = start;
        this.end = end;
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
