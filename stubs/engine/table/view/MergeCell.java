package engine.table.view;

/**
 * Stand-in for the engine's view of a cell that belongs to merged cells (it spans several columns
 * or rows, or continues the cell above).
 */
public class MergeCell extends Cell {
    public MergeCell(engine.model.table.cell.TableCellModel cell) {
        super(cell);
    }
}
