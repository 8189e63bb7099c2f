package core.chart.types;

/**
 * Stand-in for the chart engine's chart type of a chart group: the type (0 column, 1 bar, 2 line,
 * 3 pie, 4 XY scatter, 5 area, 6 doughnut, 7 radar, 8 bubble, 9 stock, 10 surface, 11 cylinder,
 * 12 cone, 13 pyramid; high 16 bits) and sub-type (low 16 bits) kept in the chart's properties.
 * The stand-in's series have no picture fills, so there is no image data.
 */
public class ChartType {
    private static final String[] NAMES = {"column", "bar", "line", "pie", "scatter", "area", "doughnut", "radar", "bubble", "stock",
        "surface", "cylinder", "cone", "pyramid"};

    private int type;

    /** The chart type of type (high 16 bits type, low 16 bits subtype). */
    public static ChartType of(int type) {
        int t = type >>> 16;
        ChartType c = t == 0 ? new ColumnChartType() : t == 1 ? new BarChartType() : t == 2 ? new LineChartType() : t == 3 ? new PieChartType()
            : t == 4 ? new ScatterChartType() : t == 5 ? new AreaChartType() : t == 6 ? new DoughnutChartType() : t == 7 ? new RadarChartType()
            : t == 8 ? new BubbleChartType() : t == 9 ? new StockChartType() : t == 10 ? new SurfaceChartType() : new ChartType();
        c.type = type;
        return c;
    }

    public String getTypeName() {
        int t = type >>> 16;
        return t < NAMES.length ? NAMES[t] : String.valueOf(t);
    }

    /** Picture fill of the series: none. */
    public Object getImageData() {
        return null;
    }
}
