package app.sheet.grid.pane;

import app.sheet.view.AppContext2;

import java.awt.Rectangle;

/**
 * 拖动到视图边缘时滚动视图。
 */
public final class ScrollKit {
    private ScrollKit() {
    }

    /** 滚动视图 view 的窗格 pane，让 (x, y) 处露出来。 */
    public static void scrollTo(AppContext2 view, int pane, int x, int y) {
        view.getTable().scrollRectToVisible(new Rectangle(x - 1, y - 1, 3, 3));
    }
}
