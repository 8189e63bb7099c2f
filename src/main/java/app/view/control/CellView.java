/*
 * Read-only view that takes its range and lock object from one TableCellModel; getObject returns
 * the cell's table model, not the cell itself.
 */
package app.view.control;

/**
 * View of one cell in a table: its range and the object locked while editing (the cell's table, the same as from TableUnits.getCellAt).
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
