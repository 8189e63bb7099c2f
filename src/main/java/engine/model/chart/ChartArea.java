package engine.model.chart;

/**
 * 图表中的一个区域（如绘图区）。
 */
public class ChartArea {
}
