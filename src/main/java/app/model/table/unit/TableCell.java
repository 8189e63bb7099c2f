/*
 * Narrows a table unit to one cell: the table is still the cell's table model, but start and end
 * come from the cell's own offsets.
 */
package app.model.table.unit;

/**
 * Operation unit of one cell in a table (e.g. a merged cell): the cell's range.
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
