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

    /** 整数属性 id，没有时为 Integer.MAX_VALUE。 */
    public static int getAttribute(int handle, int id) {
        Object v = getObjectAttribute(handle, id, null);
        return v instanceof Integer ? (Integer) v : Integer.MAX_VALUE;
    }

    /** 把属性 id 设为 value（null 去掉）后的属性集。 */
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

    /** 把整数属性 id 设为 value 后的属性集（remove 为 true 时去掉它）。 */
    public static int setAttribute(int handle, int id, int value, boolean remove) {
        return setObjectAttribute(handle, id, remove ? null : (Object) value);
    }

    /** 把文档 from 的第 index 项图表复制为文档 to 的一项（at 小于 0 时为新的一项），两份相互链接；返回新项。 */
    public static int createLink(ChartDocument from, int index, ChartDocument to, int at, int flags) {
        int copy = ObjectCopier.copy(from, index, to, at, flags);
        emo.chart.control.ChartLinker.link(from, index, to, copy);
        return copy;
    }
}
