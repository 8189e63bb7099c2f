package app.chart.model;

import emo.doors.ChartDocument;
import emo.doors.DrawObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the chart engine's model of one chart. Its properties are kept by group (0x30000
 * the chart, 0x20000 axes, 0x40000 plot area, 0x50000 data points, 0x60000 and 0x70000 display and
 * size, 0xA0000 series formats, 0xB0000 series, 0xC0000 titles: 0 chart, 1 category axis, 2 value
 * axis, 4 caption, 9 note), item (-1 the group itself), part (-1 none) and property id: 16209 type
 * (high 16 bits) and subtype, -197 flags (bit 4 legend, 5 axes, 6 data labels, 7 minor grid, 8
 * series in rows), 16197/16198 width and height in points, 16203/16208/16210 the handles of the
 * format, series and label lists in the chart document. Titles are text elements (DrawObject)
 * under property TEXT of their item.
 */
public class ChartModel implements app.store.object.StoredChart {
    /** Attributes holding text elements such as titles. */
    public static final int TEXT = 0;

    /** The chart's change flags (bit 0 content, 1 data, 2 layout, 3 repaint needed), cleared after apply. */
    public int changes;

    private final Map<List<Integer>, Object> props = new HashMap<List<Integer>, Object>();

    public Object get(int group, int item, int part, int prop) {
        return props.get(Arrays.asList(group, item, part, prop));
    }

    /** Sets an attribute (removes it when value is null). */
    public void put(int group, int item, int part, int prop, Object value) {
        if (value == null) {
            props.remove(Arrays.asList(group, item, part, prop));
        } else {
            props.put(Arrays.asList(group, item, part, prop), value);
        }
    }

    /** Item numbers of attribute group group (without the group's own -1). */
    public int[] items(int group) {
        return props.keySet().stream().filter(k -> k.get(0) == group && k.get(1) >= 0).mapToInt(k -> k.get(1)).distinct().sorted().toArray();
    }

    /** Replaces attribute groups groups with those of from (text elements copied). */
    public void copyFrom(ChartModel from, int... groups) {
        copyFrom(from, k -> Arrays.stream(groups).anyMatch(g -> g == k.get(0)));
    }

    /** Replaces the attributes whose key (group, item, part, attribute) matches which with those of from (text elements copied). */
    public void copyFrom(ChartModel from, java.util.function.Predicate<List<Integer>> which) {
        props.keySet().removeIf(which);
        for (Map.Entry<List<Integer>, Object> e : from.props.entrySet()) {
            if (which.test(e.getKey())) {
                props.put(e.getKey(), e.getValue() instanceof DrawObject ? ((DrawObject) e.getValue()).copy() : e.getValue());
            }
        }
        changes |= 1;
    }

    /** Puts the chart into entry index of document doc: changes are applied and its workbook repainted. */
    public void apply(ChartDocument doc, int index, String docId) {
        changes = 0;
        if (doc.window != null) {
            doc.window.refresh();
        }
    }

    public void prepare(ChartDocument doc, int index, int state) {
        changes |= 8;
    }

    public void justSave(app.core.model.Workbook2 target, ChartDocument doc, int index, int kind, boolean compress, int flags) {
        target.putItem(0, 48, index, this);
    }

    /** A copy of this chart (text elements copied). */
    public ChartModel copy() {
        ChartModel m = new office.chart.data.ChartRoot();
        m.copyFrom(this, k -> true);
        return m;
    }
}
