package app.widget.list;

import app.widgets.list.CheckItemRenderer;

/**
 * 把复选列表的项画成复选框和文字（与 app.widgets.list.CheckItemRenderer 相同）。
 */
public class ItemRenderer extends CheckItemRenderer {
}
