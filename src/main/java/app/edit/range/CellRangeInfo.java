/*
 * Carries the table of a cell selection as one final reference for the borders and shading dialog.
 */
package app.edit.range;

/**
 * The table of the selected cells (the borders and shading dialog applies settings to it).
 */
public class CellRangeInfo {
    /** Table number (a value of DocumentCore.TABLE). */
    public final Object table;

    public CellRangeInfo(Object table) {
        this.table = table;
    }
}
