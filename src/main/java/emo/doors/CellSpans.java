/*
 * An immutable holder for a cell's row and column span counts, set once by the constructor.
 */
package emo.doors;

/**
 * Rows and columns a cell spans.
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
