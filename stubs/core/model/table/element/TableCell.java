package core.model.table.element;

/**
 * Stand-in for the engine's table cell: a tab-separated part of a row (its range includes the tab
 * or paragraph mark that ends it).
 */
public class TableCell {
    protected final TableRow row;

    protected final int column;

    protected final long start, end;

    /** 所在网格的列、所跨的列数、纵向合并（0 无，1 开始，2 接上一行）。 */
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

    /** 单元格在表格网格中的第一列。 */
    public int getGridColumn() {
        return grid;
    }

    /** 单元格所跨的列数。 */
    public int getColSpan() {
        return span;
    }

    /** 纵向合并：0 无，1 合并的第一行，2 接上一行的单元格。 */
    public int getVerticalMerge() {
        return merge;
    }

    /** 单元格所跨的行数：合并的第一行为接下去的行数加一，其他为 1。 */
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
