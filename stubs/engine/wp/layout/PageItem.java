package engine.wp.layout;

/**
 * Stand-in for the engine's page item role: which page (implemented by PageView).
 */
public interface PageItem {
    int getPageIndex();
}
