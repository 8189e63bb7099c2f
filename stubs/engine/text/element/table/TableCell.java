package engine.text.element.table;

/**
 * Stand-in for the engine's table cell element (see core.model.table.element.TableCell); the
 * stand-in tables have no merged cells.
 */
public class TableCell extends core.model.table.element.TableCell
{
    protected TableCell(core.model.table.element.TableRow row, int column, long start, long end)
    {
        super(row, column, start, end);
    }

    public int getIndex()
    {
        return getRowIndex();
    }

    public boolean isMerged()
    {
        return false;
    }

    public TableCell getOwner()
    {
        return this;
    }

    /** 单元格所占的列：[start, end)。 */
    public engine.kit.table.ColumnRange getColumnRange()
    {
        return new engine.kit.table.ColumnRange(column, column + 1);
    }

    /** 单元格属性的序号：单元格没有自己的属性，为 0。 */
    public int getAttrIndex()
    {
        return 0;
    }
}
