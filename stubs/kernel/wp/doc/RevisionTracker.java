package kernel.wp.doc;

/**
 * Stand-in for the engine's revision tracker role: rejecting revisions in a range (see
 * engine.wp.revision.Revisions).
 */
public interface RevisionTracker {
    void rejectRange(long start, long length);

    void rejectRangeOfType(long start, long length, Integer type);
}
