package emo.commonkit;

/**
 * 视图的小工具。
 */
public final class ViewKit {
    private ViewKit() {
    }

    /** 重画图表。 */
    public static void repaintChart(emo.chart.control.ChartController controller) {
        controller.repaintChart();
    }
}
