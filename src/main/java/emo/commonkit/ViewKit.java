/*
 * Forwards chart repaint requests to the given controller.
 */
package emo.commonkit;

/**
 * Small view utilities.
 */
public final class ViewKit {
    private ViewKit() {
    }

    /** Repaints the chart. */
    public static void repaintChart(emo.chart.control.ChartController controller) {
        controller.repaintChart();
    }
}
