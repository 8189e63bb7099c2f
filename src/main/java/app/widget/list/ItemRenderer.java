package app.widget.list;

import app.widgets.list.CheckItemRenderer;

/**
 * Draws check list items as a check box and text (the same as app.widgets.list.CheckItemRenderer).
 */
public class ItemRenderer extends CheckItemRenderer {
}
