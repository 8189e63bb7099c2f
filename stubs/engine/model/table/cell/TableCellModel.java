package engine.model.table.cell;

/**
 * Stand-in for the engine's table cell model (the concrete cell of the stand-in tables).
 */
public class TableCellModel extends engine.text.element.table.TableCell
{
    public TableCellModel(core.model.table.element.TableRow row, int column, long start, long end)
    {
        super(row, column, start, end);
    }

    /** 单元格的文字是否为空（只有结束标记）。 */
    public boolean isEmpty()
    {
        return end - start <= 1;
    }

    /** 单元格的内容：它的文字（不含结束标记）。 */
    public Object getContent()
    {
        try
        {
            return row.getTable().getDocument().getText(start, (int) (end - start - 1));
        }
        catch (RuntimeException e)
        {
            return "";
        }
    }

    /** 单元格所在的节：表格所在的正文节。 */
    public Object getCellSection()
    {
        return row.getTable().getDocument().getSectionAt(0);
    }

    @Override
    public engine.model.table.cell.TableCellModel getOwner()
    {
        return this;
    }

    /** 单元格所在的表格。 */
    public TableModelCell getTableModel()
    {
        return (TableModelCell) row.getTable();
    }
}
