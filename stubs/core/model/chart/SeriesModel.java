package core.model.chart;

/**
 * Stand-in for the chart engine's data series: its number (id), its position in the chart, flags
 * (bit 0 the name comes from a cell) and an attribute set (emo.doors.AttributeKit) with the
 * references to the cells it shows (NAME_REF, CATEGORY_REF, VALUE_REF, SIZE_REF: series
 * references) or literal values (NAME, TEXTS, VALUES, SIZES). As a range it is the range of the
 * values it shows.
 */
public class SeriesModel extends emo.doors.CellRange {
    public static final int NAME_REF = 16236, CATEGORY_REF = 16237, VALUE_REF = 16238, SIZE_REF = 16239;

    public static final int NAME = 32758, TEXTS = 32759, VALUES = 32760, SIZES = 32761;

    protected int id, index, flags, attributes;

    public SeriesModel(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public int getAttributes() {
        return attributes;
    }

    public void setAttributes(int attributes) {
        this.attributes = attributes;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public Object get(int attr) {
        return emo.doors.AttributeKit.getObjectAttribute(attributes, attr, null);
    }

    public void set(int attr, Object value) {
        attributes = emo.doors.AttributeKit.setObjectAttribute(attributes, attr, value);
    }

    /** A copy (the attribute set is shared, unchanged). */
    public SeriesModel copy() {
        try {
            SeriesModel s = getClass().getConstructor(int.class).newInstance(id);
            s.set(getStartRow(), getStartColumn(), getEndRow(), getEndColumn());
            s.index = index;
            s.flags = flags;
            s.attributes = attributes;
            return s;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public boolean equals(Object o) {
        return o == this;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }
}
