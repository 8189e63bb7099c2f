package engine.layout.para;

/**
 * Stand-in for the engine's layout of a document area (implemented by the page root of the stand-in
 * layout, core.wp.layout.PageRootView).
 */
public interface AreaLayout {
    /** 排版的状态：1 已排好，0 待重排。 */
    int getLayoutFlag();
}
