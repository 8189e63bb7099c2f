package engine.text.element.table;

/**
 * Stand-in for the engine's table cell element (see core.model.table.element.TableCell); a cell
 * covered by a vertical merge is merged, its owner being the first cell of the merge.
 */
public class TableCell extends core.model.table.element.TableCell {
    protected TableCell(core.model.table.element.TableRow row, int column, long start, long end) {
        super(row, column, start, end);
    }

    public int getIndex() {
        return getRowIndex();
    }

    public boolean isMerged() {
        return merge == 2;
    }

    /** The cell a merged cell belongs to (the cell of the first row of a vertical merge); else the cell itself. */
    public TableCell getOwner() {
        TableCell cell = this;
        for (int r = getRowIndex() - 1; r >= 0 && cell.isMerged(); r--) {
            TableCell above = row.getTable().getRow(r).cellAtGrid(grid);
            if (above == null) {
                break;
            }
            cell = above;
        }
        return cell;
    }

    /** Columns the cell covers: [start, end). */
    public engine.kit.table.ColumnRange getColumnRange() {
        return new engine.kit.table.ColumnRange(grid, grid + span);
    }
}
