/*
 * A check list item with text and a checked state, which adds nothing to CheckItem.
 */
package app.widget.list;

import app.widgets.list.CheckItem;

/**
 * An item of a check list (the same as app.widgets.list.CheckItem).
 */
public class SelectableItem extends CheckItem {
    public SelectableItem(String text, boolean checked) {
        super(text, checked);
    }
}
