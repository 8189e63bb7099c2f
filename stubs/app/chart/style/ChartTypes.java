package app.chart.style;

/**
 * Stand-in for the chart engine's chart types: the default type of a new chart (a clustered
 * column chart: type 0, subtype 0, packed as type << 16 | subtype), or the one the chart options
 * saved.
 */
public final class ChartTypes {
    private ChartTypes() {
    }

    public static int getDefaultType() {
        Object saved = app.prefs.chart.options.ChartOptions.values().get("type");
        return saved instanceof Integer ? (Integer) saved : 0;
    }
}
