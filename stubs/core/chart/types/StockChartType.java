package core.chart.types;

/**
 * Stand-in for the chart engine's stock chart type (see ChartType).
 */
public class StockChartType extends ChartType {
}
