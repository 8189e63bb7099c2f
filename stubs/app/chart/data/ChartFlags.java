package app.chart.data;

/**
 * Stand-in for the chart engine's reset of a chart property to its default (the property is taken
 * off the chart).
 */
public final class ChartFlags {
    private ChartFlags() {
    }

    public static void apply(emo.doors.ChartDocument d, int id, int group, int item, int part, int prop, boolean inherit) {
        core.chart.data.ChartQuery.clearProperty(d, id, group, item, part, prop, inherit);
    }
}
