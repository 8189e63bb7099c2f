package core.chart.types;

/**
 * Stand-in for the chart engine's bar chart type (see ChartType).
 */
public class BarChartType extends ChartType {
}
