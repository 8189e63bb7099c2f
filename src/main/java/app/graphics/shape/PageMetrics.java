package app.graphics.shape;

import emo.doors.AttributePool;

/**
 * Shape property rows: 0 fill, 1 line, 2 other line properties, 3 shadow, 4 3-D, 5 text, 6 text color.
 */
public final class PageMetrics {
    public static final int ROWS = 7;

    private PageMetrics() {
    }

    /**
     * Creates the property rows of a new shape in property pool pool and returns their row numbers.
     */
    public static int[] createAttributes(AttributePool pool) {
        int[] rows = new int[ROWS];
        for (int i = 0; i < ROWS; i++) {
            rows[i] = pool.create();
        }
        return rows;
    }
}
