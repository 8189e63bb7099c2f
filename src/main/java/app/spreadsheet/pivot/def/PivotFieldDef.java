/*
 * Identifies a field by its owning field set, header name and column offset. It classifies each
 * record value as empty, numeric or text by reading the field set on each call.
 */
package app.spreadsheet.pivot.def;

import app.spreadsheet.pivot.cache.PivotFieldSet;

/**
 * A field of a pivot table: a column of the source range, named from the header row.
 */
public class PivotFieldDef {
    protected final PivotFieldSet set;

    private final String name;

    private final int index;

    public PivotFieldDef(PivotFieldSet set, String name, int index) {
        this.set = set;
        this.name = name;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    /** Fields from a sheet range have no grouping. */
    public boolean isGrouped() {
        return false;
    }

    /** Whether every record is numeric in this field. */
    public boolean isNumeric() {
        // Empty records do not count as numeric, so one blank cell makes this false. With zero
        // records, 0 equals 0 and the result is true.
        return count(1) == set.getRecordCount();
    }

    /** Number of records of kind kind (0 empty, 1 numeric, 2 text) in this field. */
    protected int count(int kind) {
        int n = 0;
        for (int i = 0; i < set.getRecordCount(); i++) {
            Object v = set.getValue(i, index);
            // Blank or whitespace-only values are kind 0, values that PivotFieldSet.number parses
            // are kind 1, and everything else is kind 2. For example, " 7 " is numeric and "7a" is
            // text.
            n += (v == null || v.toString().trim().isEmpty() ? 0 : PivotFieldSet.number(v) != null ? 1 : 2) == kind ? 1 : 0;
        }
        return n;
    }
}
