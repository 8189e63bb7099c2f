package core.model.table.element;

/**
 * Stand-in for the engine's table cell: a tab-separated part of a row (its range includes the tab
 * or paragraph mark that ends it).
 */
public class TableCell {
    protected final TableRow row;

    protected final int column;

    protected final long start, end;

    /** Grid column, column span, vertical merge (0 none, 1 start, 2 continues the row above). */
    protected int grid, span = 1, merge;

    protected TableCell(TableRow row, int column, long start, long end) {
        this.row = row;
        this.column = column;
        this.start = start;
        this.end = end;
    }

    public long getStartOffset() {
        return start;
    }

    public long getEndOffset() {
        return end;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public int getColumn() {
        return column;
    }

    public void setGrid(int grid, int span, int merge) {
        this.grid = grid;
        this.span = span;
        this.merge = merge;
    }

    /** The cell's first column in the table grid. */
    public int getGridColumn() {
        return grid;
    }

    /** Columns the cell spans. */
    public int getColSpan() {
        return span;
    }

    /** Vertical merge: 0 none, 1 first row of the merge, 2 continues the cell above. */
    public int getVerticalMerge() {
        return merge;
    }

    /** Rows the cell spans: the following rows plus one for the first merged row, else 1. */
    public int getRowSpan() {
        int n = 1;
        if (merge == 1) {
            for (int r = row.getIndex() + 1; r < row.getTable().getRowCount(); r++, n++) {
                TableCell below = row.getTable().getRow(r).cellAtGrid(grid);
                if (below == null || below.merge != 2) {
                    break;
                }
            }
        }
        return n;
    }

    public int getRowIndex() {
        return row.getIndex();
    }

    public TableRow getOwnerRow() {
        return row;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TableCell && ((TableCell) o).start == start && ((TableCell) o).end == end;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(start);
    }
}
