package engine.view.assist;

/**
 * Stand-in for the engine's description of a clipped cell selection of a sheet (a spreadsheet
 * clip; the web word editor reads the object of a clipped cell): the selected cells as
 * {row, 0, column, end row, end column} per range, and the object of a cell.
 */
public class SelectionAssistant extends engine.model.clip.ItemAssistant {
    private final int[][] cells;

    private final java.util.Map<Long, Object> objects = new java.util.HashMap<Long, Object>();

    public SelectionAssistant(int[][] cells) {
        this.cells = cells;
    }

    public boolean isCellSelection() {
        return cells != null;
    }

    public int[][] getCellPositions() {
        return cells;
    }

    public SelectionAssistant getOwner() {
        return this;
    }

    /** The object (shape, chart) on cell (row, column); null when none; end row and column are the end of its range. */
    public Object getCellObject(int column, int row, int endRow, int endColumn) {
        return objects.get((long) row << 32 | column);
    }
}
