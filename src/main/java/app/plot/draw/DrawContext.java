/*
 * Thrown for a formula error, carrying the message and the offset and length of the offending
 * text; getHint returns the message, and getStart returns the same offset as getOffset.
 */
package app.plot.draw;

/**
 * A formula error: the message and the bad span (start, length); the page's applyDefaults shows the message and selects the span.
 */
public class DrawContext extends Exception {
    private final int offset;

    private final int length;

    public DrawContext(String message, int offset, int length) {
        super(message);
        this.offset = offset;
        this.length = length;
    }

    public String getHint() {
        return getMessage();
    }

    public int getOffset() {
        return offset;
    }

    public int getStart() {
        return offset;
    }

    public int getLength() {
        return length;
    }
}
