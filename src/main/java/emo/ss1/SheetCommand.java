/*
 * Carries a command's type, sheets, ranges and payload to each handler; what getData holds depends
 * on the type.
 */
package emo.ss1;

import app.core.model.AuthorInfo;

import emo.doors.CellRange;

/**
 * A command on a sheet (type 26: a value was just entered in cells), passed to the workbook's command handlers: sheet, range and data
 * (for type 26 the cells' old values per sheet, CellChange[]).
 */
public class SheetCommand {
    private final int type;

    private final AuthorInfo[] sheets;

    private final CellRange[] ranges;

    /**
     * Its type depends on the command type, e.g. CellChange[] for type 26, so readers check
     * getType before casting.
     */
    private final Object data;

    private boolean handled;

    public SheetCommand(int type, AuthorInfo[] sheets, CellRange[] ranges, Object data) {
        this.type = type;
        this.sheets = sheets;
        this.ranges = ranges;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public AuthorInfo[] getSheets() {
        return sheets;
    }

    public CellRange[] getRanges() {
        return ranges;
    }

    public Object getData() {
        return data;
    }

    /** Whether a handler already handled the command (later handlers skip it). */
    public boolean isHandled() {
        return handled;
    }
}
