package core.wp.control;

/**
 * Stand-in for the engine's table info: range, rows and columns of a table.
 */
public class TableInfo {
    private final engine.model.table.cell.TableModelCell table;

    public TableInfo(engine.model.table.cell.TableModelCell table) {
        this.table = table;
    }

    public long startOffset() { return table.getStartOffset(); }
    public long endOffset() { return table.getEndOffset(); }
    public int rows() { return table.getRowCount(); }
    public int cols() { return table.getColumnCount(); }
}
