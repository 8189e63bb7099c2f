package emo.chart.control;

/**
 * Stand-in for the chart engine's copy of axis settings (group 0x20000) between charts.
 */
public final class ChartControlHelper {
    private ChartControlHelper() {
    }

    public static void copyAxisAttributes(emo.doors.ChartDocument d, int id, emo.doors.ChartDocument to, int toId) {
        emo.commonkit.ChartPropertyKit.model(to, toId).copyFrom(emo.commonkit.ChartPropertyKit.model(d, id), 0x20000);
    }
}
