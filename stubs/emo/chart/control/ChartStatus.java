package emo.chart.control;

/**
 * Stand-in for the chart engine's status text: the selected chart element is named in the status
 * bar.
 */
public final class ChartStatus {
    private ChartStatus() {
    }

    public static void show(emo.system.AppContext2 context, ChartController controller, String element) {
        if (context.getMainFrame() != null) {
            context.getMainFrame().showStatus(element);
        }
    }
}
