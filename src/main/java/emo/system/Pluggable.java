/*
 * Pairs each call with an alias whose default forwards to its partner. An implementor must
 * override at least one method of each pair, or the two defaults call each other until a
 * StackOverflowError.
 */
package emo.system;

/**
 * A page that can go into a program window (plugin panel, plugin pane). The host gets its content with query (17: the
 * container shown) and notifies it with dispatch (30: focus gained, 31: page closed). Plugin panes implement the same
 * two methods named queryAppInfo and dispatchStatus; implementors implement one of each pair.
 */
public interface Pluggable {
    default Object query(int item, Object data) {
        return queryAppInfo(item, data);
    }

    default Object queryAppInfo(int item, Object data) {
        return query(item, data);
    }

    default void dispatch(int item, Object value) {
        dispatchStatus(item, value);
    }

    default void dispatchStatus(int item, Object value) {
        dispatch(item, value);
    }

    /** Function module id (as query). */
    default Object getModule(int id, Object data) {
        // Module ids share the query number space, so getModule(17, null) returns the same content
        // container as query(17, null).
        return query(id, data);
    }
}
