package emo.doors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the chart engine's attribute sets: a series or format names its attributes by a
 * handle; a set is never changed in place (setting a value gives the handle of a new set), so
 * copies of a chart share them safely. Handle 0 is the empty set.
 */
public final class AttributeKit {
    private static final List<Map<Integer, Object>> SETS = new ArrayList<Map<Integer, Object>>(List.of(Map.of()));

    private AttributeKit() {
    }

    public static synchronized Object getObjectAttribute(int handle, int id, ChartDocument doc) {
        return handle < 0 || handle >= SETS.size() ? null : SETS.get(handle).get(id);
    }

    /** Integer attribute id; Integer.MAX_VALUE when missing. */
    public static int getAttribute(int handle, int id) {
        Object v = getObjectAttribute(handle, id, null);
        return v instanceof Integer ? (Integer) v : Integer.MAX_VALUE;
    }

    /** The attribute set with attribute id set to value (null removes it). */
    public static synchronized int setObjectAttribute(int handle, int id, Object value) {
        Map<Integer, Object> set = new HashMap<Integer, Object>(handle > 0 && handle < SETS.size() ? SETS.get(handle) : Map.of());
        if (value == null) {
            set.remove(id);
        } else {
            set.put(id, value);
        }
        SETS.add(set);
        return SETS.size() - 1;
    }

    /** The attribute set with integer attribute id set to value (removed when remove is true). */
    public static int setAttribute(int handle, int id, int value, boolean remove) {
        return setObjectAttribute(handle, id, remove ? null : (Object) value);
    }

    /** Copies chart index of document from as an entry of document to (a new entry when at is below 0), the two linked; returns the new entry. */
    public static int createLink(ChartDocument from, int index, ChartDocument to, int at, int flags) {
        int copy = ObjectCopier.copy(from, index, to, at, flags);
        emo.chart.control.ChartLinker.link(from, index, to, copy);
        return copy;
    }
}
