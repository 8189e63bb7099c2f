package core.chart.types;

/**
 * Stand-in for the chart engine's surface chart type (see ChartType).
 */
public class SurfaceChartType extends ChartType {
}
