/*
 * A check list of the given size, which adds nothing to CheckList.
 */
package app.widget.list;

import app.widgets.list.CheckList;

/**
 * Check list (the same as app.widgets.list.CheckList).
 */
public class SelectableList extends CheckList {
    public SelectableList(int width, int height) {
        super(width, height);
    }
}
