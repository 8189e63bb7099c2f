/*
 * Plain mutable holder for a moved range's destination. Its fields are public so that ShiftInfo's
 * static appliers can write them directly.
 */
package app.sheet.core.model.shift;

/**
 * Where a moved range goes: its start and end rows and columns.
 */
public class ShiftTarget {
    public int startRow, startColumn, endRow, endColumn;

    public ShiftTarget(int startRow, int startColumn, int endRow, int endColumn) {
        this.startRow = startRow;
        this.startColumn = startColumn;
        this.endRow = endRow;
        this.endColumn = endColumn;
    }
}
