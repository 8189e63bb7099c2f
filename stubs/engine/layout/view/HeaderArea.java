package engine.layout.view;

/**
 * Stand-in for the engine's header or footer area of a page (the concrete one of the page layout).
 */
public class HeaderArea extends core.wp.layout.TitleView {
}
