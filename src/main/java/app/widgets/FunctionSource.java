package app.widgets;

import app.widgets.list.CheckItemRenderer;

/**
 * 复选列表的绘制器（同 app.widgets.list.CheckItemRenderer）：每项画成复选框和文字。
 */
public class FunctionSource extends CheckItemRenderer {
}
