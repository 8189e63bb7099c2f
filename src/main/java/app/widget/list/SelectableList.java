package app.widget.list;

import app.widgets.list.CheckList;

/**
 * 复选列表（与 app.widgets.list.CheckList 相同）。
 */
public class SelectableList extends CheckList {
    public SelectableList(int width, int height) {
        super(width, height);
    }
}
