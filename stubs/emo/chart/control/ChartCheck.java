package emo.chart.control;

/**
 * Stand-in for the chart engine's check of what the web editor can draw itself: one value axis, so
 * a chart with series on the secondary axis goes to the browser as a picture.
 */
public final class ChartCheck {
    private ChartCheck() {
    }

    public static boolean needsImage(emo.doors.ChartDocument d, int id) {
        return core.chart.data.ChartQuery.getSeriesIndexes(d, id, false, true, true) != null;
    }
}
