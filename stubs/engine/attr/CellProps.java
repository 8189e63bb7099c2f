package engine.attr;

/**
 * Stand-in for the engine's properties of a table cell: shown or hidden, and whether it belongs to
 * merged cells (mergeStart for the first cell of the merge).
 */
public class CellProps implements Cloneable {
    public boolean visible = true, merged, mergeStart;

    /** Whether cell borders show. */
    public boolean borders = true;

    public CellProps(emo.doors.Document2 binder) {
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
