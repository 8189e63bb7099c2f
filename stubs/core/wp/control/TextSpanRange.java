package core.wp.control;

/**
 * Stand-in for the engine's range of a revision or paragraph: start and end offsets.
 */
public class TextSpanRange {
    private final long start, end;

    public TextSpanRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long start() { return start; }
    public long end() { return end; }
}
