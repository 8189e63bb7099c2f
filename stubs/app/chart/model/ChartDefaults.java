package app.chart.model;

/**
 * Stand-in for the chart engine's defaults for new charts: the chart options saved so far.
 */
public final class ChartDefaults {
    private ChartDefaults() {
    }

    public static java.util.Map<String, Object> current() {
        return new java.util.TreeMap<String, Object>(app.prefs.chart.options.ChartOptions.values());
    }
}
