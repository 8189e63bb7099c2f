/*
 * Carries one application event, its type and workbook, to macro listeners, together with a cancel
 * flag they can set.
 */
package application.event;

/**
 * Application event: type (0 open, 1 before close, 2 new, 3 to 5 window activate, 6 before print, 7 before save ...) and its workbook.
 * A listener may call setCancel(true) to cancel what is about to happen.
 */
public class ApplicationEvent extends java.util.EventObject {
    private final Object workbook;

    /**
     * Codes as in the class comment; 3 to 5 are all window-activate kinds.
     */
    private final int type;

    /**
     * Starts false until a listener sets it.
     */
    private boolean cancel;

    public ApplicationEvent(Object source, Object workbook, int type) {
        super(source);
        this.workbook = workbook;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The event's workbook (application.workbooks.Workbook), or null. */
    public Object getWorkbook() {
        return workbook;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
