package core.chart.types;

/**
 * Stand-in for the chart engine's scatter chart type (see ChartType).
 */
public class ScatterChartType extends ChartType {
}
