/*
 * Tracks the range being moved, with every bound at -1 until set fills all four at once. It also
 * offers static appliers that each write a single bound of any ShiftTarget.
 */
package app.sheet.core.util;

import app.sheet.core.model.shift.ShiftTarget;

/**
 * The range being moved (an end of -1 is not set), and the setters of a move's target.
 */
public class ShiftInfo extends ShiftTarget {
    public ShiftInfo() {
        super(-1, -1, -1, -1);
    }

    public void set(int startRow, int startColumn, int endRow, int endColumn) {
        this.startRow = startRow;
        this.startColumn = startColumn;
        this.endRow = endRow;
        this.endColumn = endColumn;
    }

    public int getStartRow() {
        return startRow;
    }

    public int getStartColumn() {
        return startColumn;
    }

    public int getEndRow() {
        return endRow;
    }

    public int getEndColumn() {
        return endColumn;
    }

    /**
     * Each applier changes one bound only, and nothing here checks that a start stays at or before
     * its end.
     */
    public static void applyStartRow(int row, ShiftTarget target) {
        target.startRow = row;
    }

    public static void applyEndRow(int row, ShiftTarget target) {
        target.endRow = row;
    }

    public static void applyStartColumn(int column, ShiftTarget target) {
        target.startColumn = column;
    }

    public static void applyEndColumn(int column, ShiftTarget target) {
        target.endColumn = column;
    }
}
