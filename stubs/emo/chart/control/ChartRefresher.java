package emo.chart.control;

/**
 * Stand-in for the chart engine's refresh of the charts of a workbook: its window is drawn again.
 */
public final class ChartRefresher {
    private ChartRefresher() {
    }

    public static void refresh(emo.system.AppContext2 context, app.core.model.Workbook2 book, boolean all) {
        book.refresh();
    }
}
