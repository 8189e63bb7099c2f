package engine.view.shape;

/**
 * Stand-in for the engine's range of shapes anchored in text: start and end offsets.
 */
public class ShapeRange {
    private final long start, end;

    public ShapeRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getStartOffset() { return start; }
    public long getEndOffset() { return end; }
}
