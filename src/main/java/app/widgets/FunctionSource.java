package app.widgets;

import app.widgets.list.CheckItemRenderer;

/**
 * Renderer of check lists (same as app.widgets.list.CheckItemRenderer): draws each item as a check box and text.
 */
public class FunctionSource extends CheckItemRenderer {
}
