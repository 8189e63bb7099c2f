package emo.chart.control;

/**
 * Stand-in for the chart engine's selection of charts in the program: selecting a chart marks its
 * controller selected.
 */
public final class ChartSelection {
    private static final ChartSelection INSTANCE = new ChartSelection();

    public static ChartSelection getInstance(emo.system.AppContext2 context) {
        return INSTANCE;
    }

    public void select(ChartController controller) {
        controller.setSelectedState(true);
    }
}
