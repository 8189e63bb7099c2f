package app.model.table.unit;

/**
 * 表格中一个单元格的操作单元（如合并得到的单元格）：单元格的范围。
 */
public class TableCell extends TableUnit {
    private final engine.model.table.cell.TableCellModel cell;

    public TableCell(engine.model.table.cell.TableCellModel cell) {
        super(cell.getTableModel());
        this.cell = cell;
    }

    @Override
    public long getStart() {
        return cell.getStartOffset();
    }

    @Override
    public long getEnd() {
        return cell.getEndOffset();
    }
}
