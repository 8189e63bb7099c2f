/*
 * Tells workbook listeners that a sheet or document was added, with the new object.
 */
package application.event;

/**
 * Event in a workbook: type 6 a worksheet was added (object is a Worksheet), 7 a document was added (object is a Document).
 */
public class WorkbookEvent extends java.util.EventObject {
    private final int type;

    /**
     * A Worksheet for type 6, a Document for type 7; check getType before casting.
     */
    private final Object object;

    public WorkbookEvent(Object source, int type, Object object) {
        super(source);
        this.type = type;
        this.object = object;
    }

    public int getType() {
        return type;
    }

    public Object getObject() {
        return object;
    }
}
