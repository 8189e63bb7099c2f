/*
 * Reads field names from the first row of a source range and treats each row below it as a record.
 * It keeps the four area lists (report filter, rows, columns, values) that the field, definition
 * and editor classes all read and change. Values are read lazily from the sheet on each getValue
 * call. moveField and moveFields are the only methods here that change the areas. Both set
 * PivotEditState.changed.
 */
package app.spreadsheet.pivot.cache;

import app.common.model.Cell;
import app.core.model.AuthorInfo;
import app.model.StyleIndexMap;
import app.spreadsheet.pivot.cache.field.PivotFieldRef;
import app.spreadsheet.pivot.cache.field.PivotItemInfo;
import app.spreadsheet.pivot.cache.field.PivotPageInfo;
import app.spreadsheet.pivot.edit.PivotEditState;
import emo.doors.CellRange;

import java.util.Vector;

/**
 * Field set: the fields of the source range (first row field names, each row below a record) and the items in the four areas report filter, rows, columns, values.
 */
public class PivotFieldSet {
    private final AuthorInfo source;

    private final CellRange range;

    /**
     * fields holds one PivotItemInfo per source column, in column order. Rows and columns hold
     * those same objects. The filter holds PivotFieldRef wrappers and values holds PivotPageInfo
     * wrappers, so lookups there must compare the wrapped field.
     */
    private final Vector fields = new Vector(), pageFields = new Vector(), rowFields = new Vector(),
        columnFields = new Vector(), dataFields = new Vector();

    public PivotFieldSet(AuthorInfo source, CellRange range) {
        this.source = source;
        this.range = range;
        // Each header cell becomes a field name through String.valueOf, so an empty header yields
        // the name "null". The field index is the column offset within the range.
        for (int i = 0; i < range.getColumnCount(); i++) {
            Object name = source.getCellValue(range.getStartRow(), range.getStartCol() + i);
            fields.add(new PivotItemInfo(this, String.valueOf(name), i));
        }
    }

    /** Data source: the sheet of the source range. */
    public AuthorInfo getSource() {
        return source;
    }

    /** The source range. */
    public CellRange getRange() {
        return range;
    }

    public Vector getFields() {
        return fields;
    }

    public PivotItemInfo getField(int index) {
        return (PivotItemInfo) fields.get(index);
    }

    /** Report filter area (PivotFieldRef). */
    public Vector getPageFields() {
        return pageFields;
    }

    /** Row area (PivotItemInfo). */
    public Vector getRowFields() {
        return rowFields;
    }

    /** Column area (PivotItemInfo). */
    public Vector getColumnFields() {
        return columnFields;
    }

    /** Values area (PivotPageInfo). */
    public Vector getDataFields() {
        return dataFields;
    }

    /**
     * The header row is not a record, so a range of 5 rows gives 4 records, and a one-row range
     * gives 0.
     */
    public int getRecordCount() {
        return range.getRowCount() - 1;
    }

    /** Value of record record in field field (a formula gives its result). */
    public Object getValue(int record, int field) {
        // Record 0 is the row just below the header, so the sheet row is the start row plus 1 plus
        // record.
        Cell c = source.getCell(range.getStartRow() + 1 + record, range.getStartCol() + field);
        return c == null ? null : c.getValue();
    }

    /** Numeric value of v; null if not numeric. */
    public static Double number(Object v) {
        try {
            // Numbers convert directly and null stays null. Any other value is trimmed and parsed,
            // so " 12 " gives 12.0 and "abc" gives null through the caught exception.
            return v instanceof Number ? ((Number) v).doubleValue() : v == null ? null : Double.valueOf(v.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Items in areas 1..4. */
    private Vector axis(int axis) {
        // Any value other than 1, 2 or 3 selects the values area, including 0, so callers must
        // treat 0 themselves, as moveField does.
        return axis == 1 ? pageFields : axis == 2 ? rowFields : axis == 3 ? columnFields : dataFields;
    }

    /**
     * Moves the field at fromPos of area from (the field index when from is 0) to position toPos of area to (-1 for the end; only removes when to is 0).
     * A field is in only one of filter, rows and columns, but may have several items in the values area.
     */
    public void moveField(int from, int fromPos, int to, int toPos) {
        // Rows and columns hold the field itself, while filter and values hold wrappers. The next
        // line unwraps the item either way.
        Object item = from == 0 ? fields.get(fromPos) : axis(from).get(fromPos);
        PivotItemInfo field = item instanceof PivotFieldRef ? ((PivotFieldRef) item).getField() : (PivotItemInfo) item;
        if (from != 0) {
            axis(from).remove(fromPos);
            // Removing first shifts later positions down within the same area. In [A,B,C], moving
            // 0 to 2 removes A, lowers toPos to 1 and gives [B,A,C].
            toPos -= from == to && fromPos < toPos ? 1 : 0;
        }
        // The flag is set even when the call only removes, because removal alone already changed
        // the layout.
        PivotEditState.changed = true;
        if (to == 0) {
            return;
        }
        // Outside the values area, the field is first taken out of filter, rows and columns, so it
        // ends up in exactly one of them. The values area may gain a second entry for the same
        // field.
        if (to != 4) {
            pageFields.removeIf(o -> ((PivotFieldRef) o).getField() == field);
            rowFields.remove(field);
            columnFields.remove(field);
        }
        Vector v = axis(to);
        // A negative or too-large position appends. The stored item is a PivotFieldRef in the
        // filter, a PivotPageInfo in values, and the field itself in rows or columns.
        v.add(toPos < 0 || toPos > v.size() ? v.size() : toPos, to == 1 ? new PivotFieldRef(field) : to == 4 ? new PivotPageInfo(field) : field);
    }

    /** Removes the items at positions of area from, then puts field field in area to (0 to only remove). */
    public void moveFields(int from, StyleIndexMap positions, int to, int field) {
        // Positions are sorted and removed from the highest down so that each removal leaves the
        // remaining positions valid. For example, removing {3,1} from [A,B,C,D] gives [A,C].
        int[] p = positions.toArray();
        java.util.Arrays.sort(p);
        for (int i = p.length - 1; i >= 0; i--) {
            axis(from).remove(p[i]);
        }
        PivotEditState.changed = true;
        if (to != 0) {
            // Passing 0 as the source makes field an index into the full field list, and -1
            // appends it to the end of the target area.
            moveField(0, field, to, -1);
        }
    }
}
