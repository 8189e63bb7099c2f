package office.graph.util;

import core.chart.data.ChartQuery;

import emo.doors.ChartDocument;
import emo.doors.DrawObject;

/**
 * Stand-in for the chart engine's element lookup of a chart (see core.chart.data.ChartQuery).
 */
public final class ChartElements {
    private ChartElements() {
    }

    public static DrawObject getElement(ChartDocument d, int id, int group, int slot) { return ChartQuery.getTitle(d, id, group, slot); }
    public static void removeElement(ChartDocument d, int id, int group, int slot) { ChartQuery.setTitle(d, id, group, slot, null); }
    public static Object[] getObjects(ChartDocument d, int id, int group) { return ChartQuery.getObjects(d, id, group); }
    public static int[] getSeriesIds(ChartDocument d, int id) { return ChartQuery.getSeriesIds(d, id); }
    public static int[] getPointIds(ChartDocument d, int id) { return ChartQuery.getAxisIds(d, id); }
    public static int[] getGroupSeries(ChartDocument d, int id, boolean primary, boolean visible, boolean all) { return ChartQuery.getSeriesIndexes(d, id, primary, visible, all); }

    /** Category label numbers 0, 1, 2 ... */
    public static int[] getLabelIds(ChartDocument d, int id) {
        return java.util.stream.IntStream.range(0, ChartQuery.categories(d, id).length).toArray();
    }
}
