/*
 * Holds one entry of a pivot field list. The display name and field index never change, while the
 * two flags are toggled as the field moves between areas. toString returns the name, so a Swing
 * list shows it as the cell text.
 */
package app.spreadsheet.pivot.item;

/**
 * An item of the field list: field name, field index, whether checked (in some area), whether in the values area.
 */
public class PivotListItem {
    private final String name;

    private final int index;

    private boolean checked, inData;

    public PivotListItem(String name, boolean checked, boolean inData, int index) {
        this.name = name;
        this.checked = checked;
        this.inData = inData;
        this.index = index;
    }

    /** grouped, numeric: whether the field is grouped, whether numeric (not shown separately in the list). */
    public PivotListItem(String name, int index, boolean grouped, boolean numeric) {
        // Starts the item unchecked and outside the values area.
        this(name, false, false, index);
    }

    public int getIndex() {
        return index;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setInData(boolean inData) {
        this.inData = inData;
    }

    public String toString() {
        return name;
    }
}
