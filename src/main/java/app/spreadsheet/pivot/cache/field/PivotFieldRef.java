package app.spreadsheet.pivot.cache.field;

/**
 * 区域中的一项：指向一个字段。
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
