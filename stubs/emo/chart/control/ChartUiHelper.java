package emo.chart.control;

/**
 * Stand-in for the chart engine's status update when a chart is selected.
 */
public final class ChartUiHelper {
    private ChartUiHelper() {
    }

    public static void updateStatus(emo.system.AppContext2 context, ChartController controller, String element, boolean editing) {
        ChartStatus.show(context, controller, element);
    }
}
