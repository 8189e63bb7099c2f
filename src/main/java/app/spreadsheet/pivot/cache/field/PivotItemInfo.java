/*
 * Adds area and value-kind queries to a source field. Both kinds of query go back to the owning
 * field set. getAxis and isDataField scan the area lists, comparing by identity. isNumberField and
 * containsText use the inherited count over every record, so each call reads the whole column
 * again.
 */
package app.spreadsheet.pivot.cache.field;

import app.spreadsheet.pivot.cache.PivotFieldSet;
import app.spreadsheet.pivot.cache.calc.PivotCalcInfo;
import app.spreadsheet.pivot.def.PivotFieldDef;

/**
 * A field of the field set: the area it is in and the kind of its values.
 */
public class PivotItemInfo extends PivotFieldDef {
    public PivotItemInfo(PivotFieldSet set, String name, int index) {
        super(set, name, index);
    }

    /** The area it is in: 1 report filter, 2 rows, 3 columns, 0 none. */
    public int getAxis() {
        // The filter holds PivotFieldRef wrappers, so it is searched by the wrapped field. Rows
        // and columns hold the field itself, so contains, which uses equals, finds it there.
        for (Object o : set.getPageFields()) {
            if (((PivotFieldRef) o).getField() == this) {
                return 1;
            }
        }
        return set.getRowFields().contains(this) ? 2 : set.getColumnFields().contains(this) ? 3 : 0;
    }

    /** Whether in the values area. */
    public boolean isDataField() {
        for (Object o : set.getDataFields()) {
            if (((PivotFieldRef) o).getField() == this) {
                return true;
            }
        }
        return false;
    }

    /** Source range columns are not calculated fields. */
    public PivotCalcInfo getCalcInfo() {
        return null;
    }

    /** Whether there are numeric records. */
    public boolean isNumberField() {
        // Kinds come from PivotFieldDef.count: 1 numeric, 2 text. A column mixing both kinds is
        // true for both this method and containsText.
        return count(1) > 0;
    }

    /** Whether there are text records. */
    public boolean containsText() {
        return count(2) > 0;
    }
}
