package office.chart.data;

/**
 * Stand-in for the chart engine's root object of a new chart: legend and axes shown, series in
 * columns, type 0 (column chart).
 */
public class ChartRoot extends app.chart.model.ChartModel {
    public ChartRoot() {
        put(0x30000, -1, -1, -197, (1 << 4) | (1 << 5));
        put(0x30000, -1, -1, 16209, 0);
    }
}
