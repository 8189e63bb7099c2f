package engine.model.table.cell;

/**
 * Stand-in for the engine's location in a table: the cell and its column.
 */
public class CellLocation {
    private final TableCellModel cell;

    public CellLocation(TableCellModel cell) {
        this.cell = cell;
    }

    public TableCellModel getCell() {
        return cell;
    }

    public CellLocation getPosition() {
        return this;
    }

    public Integer getColumn() {
        return cell == null ? null : cell.getColumn();
    }
}
