package app.view.control;

/**
 * 表格中的一个单元格的视图：范围和编辑时锁定的对象（单元格所在的表格，与 TableUnits.getCellAt 所得的相同）。
 */
public class CellView {
    private final engine.model.table.cell.TableCellModel cell;

    public CellView(engine.model.table.cell.TableCellModel cell) {
        this.cell = cell;
    }

    public long getStartOffset() { return cell.getStartOffset(); }
    public long getEndOffset() { return cell.getEndOffset(); }
    public Object getObject() { return cell.getTableModel(); }
}
