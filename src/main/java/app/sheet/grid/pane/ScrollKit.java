/*
 * Scrolls a sheet view's table so that a given point becomes visible.
 */
package app.sheet.grid.pane;

import app.sheet.view.AppContext2;

import java.awt.Rectangle;

/**
 * Scrolls the view when dragging to its edge.
 */
public final class ScrollKit {
    private ScrollKit() {
    }

    /** Scrolls pane pane of view view so that (x, y) shows. */
    public static void scrollTo(AppContext2 view, int pane, int x, int y) {
        // The 3x3 rectangle is centred on (x, y); the pane argument is not used.
        view.getTable().scrollRectToVisible(new Rectangle(x - 1, y - 1, 3, 3));
    }
}
