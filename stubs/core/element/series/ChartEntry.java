package core.element.series;

/**
 * Stand-in for the chart engine's empty chart (a chart whose source gave no series).
 */
public class ChartEntry extends office.chart.data.ChartRoot {
}
