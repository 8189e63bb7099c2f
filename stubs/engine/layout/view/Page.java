package engine.layout.view;

/**
 * Stand-in for the engine's page of the page layout (the concrete page of
 * engine.wp.layout.PageRoot).
 */
public class Page extends engine.wp.layout.PageView
{
}
