package app.sheet.state;

/**
 * Stand-in for the spreadsheet engine's state of a chart sheet: the controller of the chart it
 * shows.
 */
public class ChartState {
    private final emo.chart.control.ChartController controller;

    public ChartState(emo.chart.control.ChartController controller) {
        this.controller = controller;
    }

    public emo.chart.control.ChartController getActiveController() {
        return controller;
    }
}
