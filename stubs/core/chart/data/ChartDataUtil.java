package core.chart.data;

import app.core.model.AuthorInfo;

import core.model.chart.SeriesModel;
import core.model.series.PageMetrics;

import emo.commonkit.ChartPropertyKit;
import emo.doors.ChartDocument;

import office.model.series.SeriesData;
import office.model.series.SeriesReference;

import java.util.Arrays;

/**
 * Stand-in for the chart engine's data reader of a chart (document d, chart id) as the web shape
 * exporter reads it: the sheet its data comes from, its series and its chart types.
 */
public final class ChartDataUtil {
    private ChartDataUtil() {
    }

    /** The sheet of the chart data: that of the first series referring to cells, else the chart's sheet. */
    public static AuthorInfo getSheet(ChartDocument d, int id) {
        for (SeriesData s : ChartQuery.series(d, id)) {
            if (s.get(SeriesModel.VALUE_REF) instanceof SeriesReference) {
                return ((SeriesReference) s.get(SeriesModel.VALUE_REF)).getSheet();
            }
        }
        return ChartQuery.getOwner(d, id);
    }

    /** Numbers of the series (only those on the primary axis when primaryOnly); null when none. */
    public static int[] getSeriesIndexes(ChartDocument d, int id, boolean primaryOnly) {
        return primaryOnly ? ChartQuery.getSeriesIndexes(d, id, true, true, true) : ChartQuery.getSeriesIds(d, id);
    }

    /** The series numbered series; null when missing. */
    public static PageMetrics getSeries(ChartDocument d, int id, int series) {
        return Arrays.stream(ChartQuery.series(d, id)).filter(s -> s.getId() == series).findFirst().map(PageMetrics::new).orElse(null);
    }

    /** Types of the chart groups (high 16 bits type, low 16 bits subtype), in series order; the chart type when there are no series. */
    public static int[] getChartTypeIndexes(ChartDocument d, int id) {
        int[] ids = ChartQuery.getSeriesIds(d, id);
        return ids == null ? new int[] {ChartPropertyKit.getInt(d, id, 0x30000, 16209)}
            : Arrays.stream(ids).map(s -> ChartPropertyKit.getSeriesType(d, id, s)).distinct().toArray();
    }
}
