/*
 * Pairs a field set with a sort flag. The area getters and both move methods delegate to the field
 * set, so every PivotDef over the same set sees and changes the same areas.
 */
package app.spreadsheet.pivot.def;

import app.model.StyleIndexMap;
import app.spreadsheet.pivot.cache.PivotFieldSet;

import java.util.Vector;

/**
 * Definition of a pivot table: the fields in each area of the field set, and whether the field list shows names in ascending order.
 */
public class PivotDef {
    private final PivotFieldSet set;

    /**
     * Stored and returned only, never read here; it defaults to false.
     */
    private boolean sortAscending;

    public PivotDef(PivotFieldSet set) {
        this.set = set;
    }

    public PivotFieldSet getFieldSet() {
        return set;
    }

    public boolean isSortAscending() {
        return sortAscending;
    }

    public void setSortAscending(boolean ascending) {
        sortAscending = ascending;
    }

    public Vector getPageFields() {
        return set.getPageFields();
    }

    public Vector getRowFields() {
        return set.getRowFields();
    }

    public Vector getColumnFields() {
        return set.getColumnFields();
    }

    public Vector getDataFields() {
        return set.getDataFields();
    }

    /** See PivotFieldSet.moveField. */
    public void moveField(int from, int fromPos, int to, int toPos) {
        set.moveField(from, fromPos, to, toPos);
    }

    /** See PivotFieldSet.moveFields. */
    public void moveFields(int from, StyleIndexMap positions, int to, int field) {
        set.moveFields(from, positions, to, field);
    }
}
