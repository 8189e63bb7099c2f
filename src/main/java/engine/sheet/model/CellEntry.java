package engine.sheet.model;

/**
 * 格子表中的一项：单元格（或行、列的缺省项）的样式序号和它带的对象。不可变：改动时得到新的项。
 * 样式序号 -1 为继承（行、列、工作表的缺省样式），-2 为不继承的缺省样式。
 */
public final class CellEntry {
    private final Object object;

    private final int styleIndex;

    public CellEntry(Object object, int styleIndex) {
        this.object = object;
        this.styleIndex = styleIndex;
    }

    public int getStyleIndex() {
        return styleIndex;
    }

    public Object getObject() {
        return object;
    }

    public CellEntry withStyleIndex(int index) {
        return new CellEntry(object, index);
    }

    public CellEntry withObject(Object value) {
        return new CellEntry(value, styleIndex);
    }
}
