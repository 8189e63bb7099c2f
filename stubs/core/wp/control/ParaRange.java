package core.wp.control;

/**
 * Stand-in for the engine's paragraph range: start and end offsets of a paragraph.
 */
public class ParaRange {
    private final long start, end;

    public ParaRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long startOffset() { return start; }
    public long endOffset() { return end; }
}
