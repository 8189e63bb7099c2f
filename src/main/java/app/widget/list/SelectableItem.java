package app.widget.list;

import app.widgets.list.CheckItem;

/**
 * 复选列表的一项（与 app.widgets.list.CheckItem 相同）。
 */
public class SelectableItem extends CheckItem {
    public SelectableItem(String text, boolean checked) {
        super(text, checked);
    }
}
