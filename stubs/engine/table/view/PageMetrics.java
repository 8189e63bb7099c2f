package engine.table.view;

/**
 * Stand-in for the engine's table row view of the page layout (a child of the table view
 * CellMetrics): the row index and the number of rows of its table.
 */
public class PageMetrics extends engine.kit.ui.EditorDialog {
    private final int index, count;

    public PageMetrics(int index, int count) {
        this.index = index;
        this.count = count;
    }

    public int getIndexA() {
        return index;
    }

    public int getCountA() {
        return count;
    }

    /** The table view of the row. */
    public CellMetrics getCell() {
        return (CellMetrics) parent;
    }
}
