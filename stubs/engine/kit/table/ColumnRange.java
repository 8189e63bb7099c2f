package engine.kit.table;

/**
 * Stand-in for the engine's column range of a table cell.
 */
public class ColumnRange {
    private final int start, end;

    public ColumnRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() { return start; }
    public int getEnd() { return end; }
}
