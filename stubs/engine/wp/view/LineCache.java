package engine.wp.view;

/**
 * Stand-in for the engine's line cache of a paragraph view (the lines are the paragraph's children,
 * so the cache holds nothing).
 */
public class LineCache {
    /** The cache pool. */
    public static class Pool {
        /** Caches are not reused; nothing to do when put back. */
        public void release(LineCache cache) {
        }
    }
}
