package app.chart.data;

/**
 * Stand-in for the chart engine's switch of a chart setting: the property is turned on (1).
 */
public final class ChartObjectFactory {
    private ChartObjectFactory() {
    }

    public static void applyAttribute(emo.doors.ChartDocument d, int id, int group, int item, int part, int prop, boolean on) {
        emo.commonkit.ChartPropertyKit.put(d, id, group, item, part, prop, on ? 1 : 0);
    }
}
