package core.model.series;

import core.model.chart.SeriesModel;

/**
 * Stand-in for the chart engine's series record as the series readers (ChartHelper.getSeriesFlags,
 * getSeriesRange) take it: it holds the chart's series.
 */
public class PageMetrics {
    public final SeriesModel series;

    public PageMetrics(SeriesModel series) {
        this.series = series;
    }
}
