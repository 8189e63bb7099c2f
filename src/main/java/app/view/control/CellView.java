package app.view.control;

/**
 * 表格中的一个单元格的视图：范围和其中的对象（本模型的单元格中没有图形，为 null）。
 */
public class CellView
{
    private final engine.model.table.cell.TableCellModel cell;

    public CellView(engine.model.table.cell.TableCellModel cell)
    {
        this.cell = cell;
    }

    public long getStartOffset() { return cell.getStartOffset(); }
    public long getEndOffset() { return cell.getEndOffset(); }
    public Object getObject() { return null; }
}
