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

    /** 合并的单元格所属的单元格（纵向合并的第一行的单元格），其他为它自己。 */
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

    /** 单元格所占的列：[start, end)。 */
    public engine.kit.table.ColumnRange getColumnRange() {
        return new engine.kit.table.ColumnRange(grid, grid + span);
    }
}
