package core.chart.types;

/**
 * Stand-in for the chart engine's line chart type (see ChartType).
 */
public class LineChartType extends ChartType {
}
