package emo.chart.control;

/**
 * Stand-in for the chart engine's plot of a chart: the plot area and the chart its series link to.
 */
public class ChartPlot extends ChartLayout {
    public ChartPlot(ChartController controller, java.awt.Rectangle plot) {
        super(controller, plot);
    }

    public java.awt.Rectangle getPlotBounds() { return getPlotArea(); }
    public emo.doors.ChartDocument getLinkDocument() { return getSourceDocument(); }
    public app.core.model.AuthorInfo getLinkColumn() { return getSourceSheet(); }
    public int getLinkIndex() { return getSourceIndex(); }
}
