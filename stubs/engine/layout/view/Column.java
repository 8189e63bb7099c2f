package engine.layout.view;

/**
 * Stand-in for the engine's column of a page (the concrete column of the page layout).
 */
public class Column extends core.wp.layout.ColumnView {
}
