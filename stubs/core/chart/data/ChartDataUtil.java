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

    /** 图表数据所在的工作表：第一个引用单元格的系列的表，没有时为图表所在的表。 */
    public static AuthorInfo getSheet(ChartDocument d, int id) {
        for (SeriesData s : ChartQuery.series(d, id)) {
            if (s.get(SeriesModel.VALUE_REF) instanceof SeriesReference) {
                return ((SeriesReference) s.get(SeriesModel.VALUE_REF)).getSheet();
            }
        }
        return ChartQuery.getOwner(d, id);
    }

    /** 各系列的编号（primaryOnly 时只取主坐标轴上的），没有时为 null。 */
    public static int[] getSeriesIndexes(ChartDocument d, int id, boolean primaryOnly) {
        return primaryOnly ? ChartQuery.getSeriesIndexes(d, id, true, true, true) : ChartQuery.getSeriesIds(d, id);
    }

    /** 编号为 series 的系列，没有时为 null。 */
    public static PageMetrics getSeries(ChartDocument d, int id, int series) {
        return Arrays.stream(ChartQuery.series(d, id)).filter(s -> s.getId() == series).findFirst().map(PageMetrics::new).orElse(null);
    }

    /** 图表各组的类型（高 16 位类型，低 16 位子类型），按系列的次序；没有系列时为图表的类型。 */
    public static int[] getChartTypeIndexes(ChartDocument d, int id) {
        int[] ids = ChartQuery.getSeriesIds(d, id);
        return ids == null ? new int[] {ChartPropertyKit.getInt(d, id, 0x30000, 16209)}
            : Arrays.stream(ids).map(s -> ChartPropertyKit.getSeriesType(d, id, s)).distinct().toArray();
    }
}
