/*
 * Keeps every setting in one HashMap from number to boxed value, so an int, double, boolean or
 * object stored under the same number replace one another. A typed getter that finds a value of
 * another type returns its own unset value. clone copies only the map, so stored objects such as
 * string arrays are shared between the copies.
 */
package app.print;

import java.util.HashMap;
import java.util.Map;

/**
 * Page settings: int, double, boolean and object values stored by number. Unset ints are -1, doubles positive infinity, booleans false, objects null.
 * Booleans 2..27 are flags between the page setup dialog and its handler (such as 10, 11, 13 for wrong input on a page).
 */
public class PageSettings implements Cloneable {
    private Map<Integer, Object> values = new HashMap<Integer, Object>();

    public int getInt(int key) {
        Object v = values.get(key);
        return v instanceof Integer ? (Integer) v : -1;
    }

    public void setInt(int key, int value) {
        values.put(key, value);
    }

    public double getDouble(int key) {
        Object v = values.get(key);
        return v instanceof Double ? (Double) v : Double.POSITIVE_INFINITY;
    }

    public void setDouble(int key, double value) {
        values.put(key, value);
    }

    public boolean getBoolean(int key) {
        // Boolean.TRUE.equals makes a missing key or a non-boolean value read as false.
        return Boolean.TRUE.equals(values.get(key));
    }

    public void setBoolean(int key, boolean value) {
        values.put(key, value);
    }

    public void setFlag(int key, boolean value) {
        setBoolean(key, value);
    }

    public Object getObject(int key) {
        return values.get(key);
    }

    public void setObject(int key, Object value) {
        values.put(key, value);
    }

    /**
     * An independent copy.
     */
    @Override
    public PageSettings clone() {
        PageSettings copy = new PageSettings();
        copy.values = new HashMap<Integer, Object>(values);
        return copy;
    }

    /** Puts in all values of other (those of the same number are replaced by other's). */
    public void putAll(PageSettings other) {
        // Values found only in this object stay as they are.
        values.putAll(other.values);
    }
}
