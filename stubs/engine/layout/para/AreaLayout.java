package engine.layout.para;

/**
 * Stand-in for the engine's layout of a document area (implemented by the page root of the stand-in
 * layout, core.wp.layout.PageRootView).
 */
public interface AreaLayout {
    /** Layout state: 1 done, 0 needs relayout. */
    int getLayoutFlag();
}
