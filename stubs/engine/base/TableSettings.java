package engine.base;

/**
 * Stand-in for the engine's settings of a new table: its rows and columns.
 */
public class TableSettings {
    public final int rows, columns;

    public TableSettings(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }
}
