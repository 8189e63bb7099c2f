package app.spreadsheet.pivot.item;

/**
 * 字段列表中的一项：字段名、字段序号，是否勾选（在某个区域中）、是否在数值区域中。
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

    /** grouped、numeric：字段是否分组、是否数值（列表中不另外显示）。 */
    public PivotListItem(String name, int index, boolean grouped, boolean numeric) {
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
