/*
 * Holds one list of objects per integer kind, creating a kind's list on first write through
 * list(type). Reads never create lists: getRecord and getRecordCount treat a missing kind as
 * empty. Numbers are list positions, so removing an item shifts later items down by one.
 */
package app.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Record table of a document: objects stored by kind (50 styles, 29 hyperlink actions, 64 fields, 81 custom shows ...) and number.
 */
public class RecordStore {
    private final Map<Integer, List<Object>> records = new HashMap<Integer, List<Object>>();

    private List<Object> list(int type) {
        return records.computeIfAbsent(type, t -> new ArrayList<Object>());
    }

    /**
     * Item index of kind type, null if none.
     */
    public Object getRecord(int type, int index) {
        List<Object> list = records.get(type);
        // Negative and out-of-range indexes give null, as do the null slots that setRecord pads
        // in.
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    public Object getIndexedRecord(int type, int index) {
        return getRecord(type, index);
    }

    public int getRecordCount(int type) {
        List<Object> list = records.get(type);
        return list == null ? 0 : list.size();
    }

    /**
     * Adds an item and returns its number.
     */
    public int addRecord(int type, Object record) {
        list(type).add(record);
        // The second list(type) call returns the same list, so the result is the new item's
        // position; e.g. the third add to a kind returns 2.
        return list(type).size() - 1;
    }

    /**
     * Sets item index (lengthening the table if needed).
     */
    public void setRecord(int type, int index, Object record) {
        List<Object> list = list(type);
        // Pads with null up to index; e.g. setRecord(81, 3, x) on an empty kind makes four slots
        // with x last, and getRecordCount(81) becomes 4.
        while (list.size() <= index) {
            list.add(null);
        }
        list.set(index, record);
    }

    public void removeRecord(int type, int index) {
        // Creates the kind if absent; an index outside the list throws IndexOutOfBoundsException.
        list(type).remove(index);
    }
}
