package app.model.table;

import app.core.model.Workbook2;
import app.model.StyleIndexMap;
import app.spreadsheet.pivot.cache.PivotFieldSet;

/**
 * Pivot table on a sheet: moves fields between the areas (0 field list, 1 report filter, 2 rows, 3 columns, 4 values).
 */
public interface PivotTable {
    /** The book holding the pivot table. */
    Workbook2 getWorkbook();

    /** Field set: fields of the source range and the fields in each area. */
    PivotFieldSet getFieldSet();

    /** Moves the field at fromPos of area from (the field index when from is 0) to position toPos of area to (-1 for the end). */
    void moveField(int from, int fromPos, int to, int toPos);

    /** Removes the items at positions of area from together, then puts field field in area to (0 to only remove). */
    void moveFields(int from, StyleIndexMap positions, int to, int field);
}
