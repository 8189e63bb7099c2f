/*
 * Keeps a growing list of hash maps, one per row number. Rows are only ever appended, never
 * removed, so a row number stays valid once it has been handed out.
 */
package emo.doors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The document's attribute library: attribute rows by number, each a table of keys to values. Shapes and placeholder models refer to their attributes by row.
 */
public class AttributePool {
    private final List<Map<Integer, Object>> rows = new ArrayList<Map<Integer, Object>>();

    /**
     * Number of a new empty attribute row.
     */
    public int create() {
        rows.add(new HashMap<Integer, Object>());
        return rows.size() - 1;
    }

    /**
     * Sets key to value in attribute row id (new row when below 0); returns the row. group is the attribute group; row numbers are shared by groups.
     */
    public int put(int group, int id, int key, Object value) {
        // An out-of-range id, including any negative one, makes a fresh row: id 7 when only 3 rows
        // exist returns row 3.
        int row = id < 0 || id >= rows.size() ? create() : id;
        rows.get(row).put(key, value);
        return row;
    }

    public Object get(int id, int key) {
        return id < 0 || id >= rows.size() ? null : rows.get(id).get(key);
    }

    /**
     * Whether attribute row id has key (kind is the attribute kind).
     */
    public boolean contains(int kind, int id, int key) {
        // A key stored with a null value counts as absent, because get returns null in both cases.
        return get(id, key) != null;
    }
}
