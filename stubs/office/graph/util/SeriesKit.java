package office.graph.util;

import core.chart.data.ChartQuery;

import emo.doors.ChartDocument;

import office.model.series.SeriesData;

/**
 * Stand-in for the chart engine's series texts: category labels, series names, whether a series
 * has any number to show.
 */
public final class SeriesKit {
    private SeriesKit() {
    }

    /** 分类标签 label 的文字。 */
    public static String getLabel(ChartDocument d, int id, int label, int kind) {
        String[] all = ChartQuery.categories(d, id);
        return label >= 0 && label < all.length ? all[label] : "";
    }

    /** 编号为 series 的系列的名称，没有这个系列时为 null。 */
    public static String getText(ChartDocument d, int id, int series) {
        for (SeriesData s : ChartQuery.series(d, id)) {
            if (s.getId() == series) {
                return ChartQuery.name(s);
            }
        }
        return null;
    }

    /** 系列中没有一个数。 */
    public static boolean isEmpty(ChartDocument d, int id, SeriesData s) {
        return java.util.Arrays.stream(ChartQuery.values(s)).allMatch(Double::isNaN);
    }

    /** 单元格的值显示的文字（整数不带小数点，空为 ""）。 */
    public static String text(Object value) {
        if (value instanceof Double && (Double) value == Math.rint((Double) value) && !((Double) value).isInfinite()) {
            return String.valueOf(((Double) value).longValue());
        }
        return value == null ? "" : String.valueOf(value);
    }
}
