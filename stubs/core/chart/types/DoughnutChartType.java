package core.chart.types;

/**
 * Stand-in for the chart engine's doughnut chart type (see ChartType).
 */
public class DoughnutChartType extends ChartType {
}
