package core.chart.data;

import emo.doors.ChartDocument;

/**
 * Stand-in for the chart engine's series access of a chart (see ChartQuery).
 */
public final class SeriesDataKit {
    private SeriesDataKit() {
    }

    public static Object[] getObjects(ChartDocument d, int id, int group) { return ChartQuery.getObjects(d, id, group); }
    public static void removeProperty(ChartDocument d, int id, int group, int item, int part, int prop, boolean inherit) { ChartQuery.clearProperty(d, id, group, item, part, prop, inherit); }

    /** Numbers of the series (an empty list when none). */
    public static int[] getSeriesIds(ChartDocument d, int id) {
        int[] ids = ChartQuery.getSeriesIds(d, id);
        return ids == null ? new int[0] : ids;
    }
}
