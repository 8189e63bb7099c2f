/*
 * Adapts a sheet and a cell range to the exported-field view, swapping row and column to fit the
 * wizard's field table, where each field is a row.
 */
package emo.doors;

import app.core.model.AuthorInfo;

/**
 * A selected range exported to a database: one field per column, the first row may hold field names, the other rows are records. In the wizard's field table each field is a row,
 * so getRow() is the sheet column of the first field and getColumn() the sheet row of the field names (both, in the order of
 * AuthorInfo.getCellValue(row, col), read field i's name at (getColumn(), getRow() + i)).
 */
public class SelectionRange implements RangeModel {
    public final AuthorInfo sheet;

    public final CellRange range;

    public SelectionRange(AuthorInfo sheet, CellRange range) {
        this.sheet = sheet;
        this.range = range;
    }

    /**
     * One field per column, so a three-column range has three fields.
     */
    public int getFieldCount() {
        return range.getColumnCount();
    }

    public int getRow() {
        // Gives the start column: for columns 1 to 3 starting at row 2, this is 1 and getColumn
        // gives 2.
        return range.getStartCol();
    }

    public int getColumn() {
        return range.getStartRow();
    }

    /** Rows of the range (field name row and record rows); the field table's "区域" column shows the field's cells by it. */
    public int getCellType() {
        return range.getRowCount();
    }
}
