package core.chart.types;

/**
 * Stand-in for the chart engine's bubble chart type (see ChartType).
 */
public class BubbleChartType extends ChartType {
}
