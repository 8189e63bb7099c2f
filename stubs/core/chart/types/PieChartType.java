package core.chart.types;

/**
 * Stand-in for the chart engine's pie chart type (see ChartType).
 */
public class PieChartType extends ChartType {
}
