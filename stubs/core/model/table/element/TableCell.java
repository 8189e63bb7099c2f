package core.model.table.element;

/**
 * Stand-in for the engine's table cell: a tab-separated part of a row (its range includes the tab
 * or paragraph mark that ends it).
 */
public class TableCell
{
    protected final TableRow row;

    protected final int column;

    protected final long start, end;

    protected TableCell(TableRow row, int column, long start, long end)
    {
        this.row = row;
        this.column = column;
        this.start = start;
        this.end = end;
    }

    public long getStartOffset()
    {
        return start;
    }

    public long getEndOffset()
    {
        return end;
    }

    public long getStart()
    {
        return start;
    }

    public long getEnd()
    {
        return end;
    }

    public int getColumn()
    {
        return column;
    }

    public int getRowIndex()
    {
        return row.getIndex();
    }

    public TableRow getOwnerRow()
    {
        return row;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof TableCell && ((TableCell) o).start == start && ((TableCell) o).end == end;
    }

    @Override
    public int hashCode()
    {
        return Long.hashCode(start);
    }
}
