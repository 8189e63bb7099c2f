package emo.doors;

/**
 * 单元格所跨的行数和列数。
 */
public class CellSpans {
    private final int rows, cols;

    public CellSpans(int rows, int cols) {
        this.rows = rows;
        this.cols = cols;
    }

    public int getRowSpan() {
        return rows;
    }

    public int getColSpan() {
        return cols;
    }
}
