/*
 * Holds one sheet operation as a fixed record: a type code, the sheets, the source and target
 * ranges, a free-form argument and the undo flag, all set once in the constructor and read back
 * through getters. The arrays are stored as passed and handed back as the same instances, so a
 * caller that changes an array after construction changes what every reader sees.
 */
package emo.ss1;

import app.model.workbook.Sheet;

import emo.doors.CellRange;

/**
 * An operation on a sheet (types: 2 insert rows, 3 delete rows, 4 insert columns, 5 delete columns, 6 insert shifting down,
 * 7 delete shifting up, 8 insert shifting right, 9 delete shifting left, 41 merge, ...): sheet, range, target and parameters.
 * isUndo marks the notice before the operation (or on undo).
 */
public class SheetOperation {
    private final int type;

    private final Sheet[] sheets;

    private final CellRange[] ranges, targets;

    private final Object argument;

    private final boolean undo;

    public SheetOperation(int type, Sheet[] sheets, CellRange[] ranges, CellRange[] targets, Object argument, boolean undo) {
        this.type = type;
        this.sheets = sheets;
        this.ranges = ranges;
        this.targets = targets;
        this.argument = argument;
        this.undo = undo;
    }

    public int getType() {
        return type;
    }

    public Sheet[] getSheets() {
        return sheets;
    }

    public CellRange[] getRanges() {
        return ranges;
    }

    public CellRange[] getTargetRanges() {
        return targets;
    }

    public Object getArgument() {
        return argument;
    }

    public boolean isUndo() {
        return undo;
    }
}
