package engine.model.chart;

/**
 * An area of a chart (e.g. the plot area).
 */
public class ChartArea {
}
