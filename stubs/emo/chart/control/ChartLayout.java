package emo.chart.control;

/**
 * Stand-in for the chart engine's layout of a chart: its plot area (in the chart's own pixels, so
 * the offset is 0) and the chart it was made from (document, sheet, index).
 */
public class ChartLayout {
    protected final ChartController controller;

    protected final java.awt.Rectangle plot;

    public ChartLayout(ChartController controller, java.awt.Rectangle plot) {
        this.controller = controller;
        this.plot = new java.awt.Rectangle(plot);
    }

    public java.awt.Rectangle getPlotArea() { return plot; }
    public int getOffsetX() { return 0; }
    public int getOffsetY() { return 0; }
    public emo.doors.ChartDocument getSourceDocument() { return controller.document; }
    public app.core.model.AuthorInfo getSourceSheet() { return controller.ownerSheet; }
    public int getSourceIndex() { return controller.index; }
}
