package emo.chart.control;

import core.chart.data.ChartDataUtil;
import core.chart.types.ChartType;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chart engine's plot model as the web shape exporter reads it: the plot area, the
 * chart types of the chart's groups, one category (x) and one value (y) axis, and the picture items
 * in the plot (the stand-in draws none).
 */
public class ChartPlotModel extends ChartPlot {
    public ChartPlotModel(ChartController controller) {
        super(controller, controller.getPlot().getPlotBounds());
    }

    public ArrayList<ChartType> getChartTypes() {
        ArrayList<ChartType> l = new ArrayList<ChartType>();
        for (int t : ChartDataUtil.getChartTypeIndexes(controller.document, controller.index)) {
            l.add(ChartType.of(t));
        }
        return l;
    }

    public List<Object> getImageItems() { return new ArrayList<Object>(); }
    public List<ChartElement> getXAxes() { return List.of(new ChartElement(controller, 0)); }
    public List<ChartElement> getYAxes() { return List.of(new ChartElement(controller, 1)); }
}
