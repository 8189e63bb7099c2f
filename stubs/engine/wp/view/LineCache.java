package engine.wp.view;

/**
 * Stand-in for the engine's line cache of a paragraph view (the lines are the paragraph's children,
 * so the cache holds nothing).
 */
public class LineCache {
    /** 缓存的池。 */
    public static class Pool {
        /** 缓存不复用，放回时无事可做。 */
        public void release(LineCache cache) {
        }
    }
}
