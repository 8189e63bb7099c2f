package core.chart.types;

/**
 * Stand-in for the chart engine's area chart type (see ChartType).
 */
public class AreaChartType extends ChartType {
}
