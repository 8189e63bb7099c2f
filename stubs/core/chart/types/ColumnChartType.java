package core.chart.types;

/**
 * Stand-in for the chart engine's column chart type (see ChartType).
 */
public class ColumnChartType extends ChartType {
}
