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

    /** Text of category label label. */
    public static String getLabel(ChartDocument d, int id, int label, int kind) {
        String[] all = ChartQuery.categories(d, id);
        return label >= 0 && label < all.length ? all[label] : "";
    }

    /** Name of the series numbered series; null when there is no such series. */
    public static String getText(ChartDocument d, int id, int series) {
        for (SeriesData s : ChartQuery.series(d, id)) {
            if (s.getId() == series) {
                return ChartQuery.name(s);
            }
        }
        return null;
    }

    /** The series has no number. */
    public static boolean isEmpty(ChartDocument d, int id, SeriesData s) {
        return java.util.Arrays.stream(ChartQuery.values(s)).allMatch(Double::isNaN);
    }
}
