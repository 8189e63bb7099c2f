package core.wp.edit;

/**
 * Stand-in for the engine's text area of a shape: the range of its text.
 */
public class ShapeTextArea {
    private final long start, end;

    public ShapeTextArea(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getStartOffset() { return start; }
    public long getEndOffset() { return end; }
}
