package app.graphics.shape;

import emo.doors.AttributePool;

/**
 * 图形的属性行：0 填充，1 线条，2 线条的其他属性，3 阴影，4 三维，5 文字，6 文字颜色。
 */
public final class PageMetrics {
    public static final int ROWS = 7;

    private PageMetrics() {
    }

    /**
     * 在属性库 pool 中为一个图形新建各属性行，返回它们的行号。
     */
    public static int[] createAttributes(AttributePool pool) {
        int[] rows = new int[ROWS];
        for (int i = 0; i < ROWS; i++) {
            rows[i] = pool.create();
        }
        return rows;
    }
}
