/*
 * Immutable value for a field's offsets, format, and source and target indexes.
 */
package app.text.field;

import app.shape.style.DocSettings;

/**
 * A field in the text (an item of record table 64): start and end, start of the result text, date format, and link source and target (-1 for none).
 */
public class FieldRange {
    private final long start, textStart, end;

    private final String format;

    private final int source, target;

    public FieldRange(long start, long textStart, long end, String format, int source, int target) {
        this.start = start;
        this.textStart = textStart;
        this.end = end;
        this.format = format;
        this.source = source;
        this.target = target;
    }

    public long getStart(DocSettings settings) {
        return start;
    }

    public long getTextStart(DocSettings settings) {
        return textStart;
    }

    public long getEnd(DocSettings settings) {
        return end;
    }

    /**
     * Format of the field; field is the field it is in (linked fields take the source field's format).
     */
    public String getFormat(DocSettings settings, FieldRange field) {
        // When field is another object, its own getFormat runs with itself as argument and so
        // returns its stored format: a.getFormat(s, b) gives b's format. field must not be null.
        return field == this ? format : field.getFormat(settings, field);
    }

    public int getSourceIndex() {
        return source;
    }

    public int getTargetIndex() {
        return target;
    }
}
