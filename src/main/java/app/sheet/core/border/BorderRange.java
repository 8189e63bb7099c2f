/*
 * A cell rectangle, stored by CellRange, plus a public integer type that callers use to tell kinds
 * of bordered range apart.
 */
package app.sheet.core.border;

import emo.doors.CellRange;

/**
 * A range on a sheet that gets a border: type (2 array formula range) and start and end rows and columns.
 */
public class BorderRange extends CellRange {
    public final int type;

    public BorderRange(int type, int startRow, int startCol, int endRow, int endCol) {
        super(startRow, startCol, endRow, endCol);
        this.type = type;
    }
}
