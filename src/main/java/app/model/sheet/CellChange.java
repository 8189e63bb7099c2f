/*
 * Immutable record of a cell's prior value, kept exactly as given, null included.
 */
package app.model.sheet;

/**
 * One change of a cell: the value before the change.
 */
public class CellChange {
    private final Object oldValue;

    public CellChange(Object oldValue) {
        this.oldValue = oldValue;
    }

    public Object getOldValue() {
        return oldValue;
    }
}
