package app.ribbon.layout;

/**
 * Stand-in for the engine's flow view of a document (implemented by the page root of the stand-in
 * layout, core.wp.layout.PageRootView).
 */
public interface FlowView extends engine.layout.para.AreaLayout {
}
