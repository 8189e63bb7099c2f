/*
 * Wraps a PivotItemInfo so an area can hold an entry for a field. Name and index are read through
 * from the wrapped field.
 */
package app.spreadsheet.pivot.cache.field;

/**
 * An item in an area: points to a field.
 */
public class PivotFieldRef {
    private final PivotItemInfo field;

    public PivotFieldRef(PivotItemInfo field) {
        this.field = field;
    }

    public PivotItemInfo getField() {
        return field;
    }

    public String getName() {
        return field.getName();
    }

    public int getIndex() {
        return field.getIndex();
    }
}
