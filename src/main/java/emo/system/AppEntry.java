/*
 * Holds the state of one tab entry in public fields and passes open checks and dispatch requests
 * on to the entry's handler.
 */
package emo.system;

/**
 * A tab managed by AppManager: key, title, data and the handler showing it (or shell owner).
 */
public class AppEntry {
    public Object key;
    public String label;
    public Object data;
    public Object owner;
    public EntryHandler handler;
    public boolean loading;
    public boolean closing;
    public int index;

    public boolean canOpen(Object info) {
        // An entry with no handler accepts any info.
        return handler == null || handler.canOpen(info);
    }

    /**
     * Hands a dispatch request to handler: to its callback when handler is a MainControl, otherwise returns null.
     */
    public Object onDispatch(Object info, Object context) {
        if (handler instanceof app.core.main.control.MainControl) {
            // Info that is not an Integer is dispatched as command 0.
            return ((app.core.main.control.MainControl) handler).dispatch(context, info instanceof Integer ? (Integer) info : 0, 0);
        }
        return null;
    }
}
