package core.chart.types;

/**
 * Stand-in for the chart engine's radar chart type (see ChartType).
 */
public class RadarChartType extends ChartType {
}
