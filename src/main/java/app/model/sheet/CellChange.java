package app.model.sheet;

/**
 * 单元格的一次改动：改动前的值。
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
