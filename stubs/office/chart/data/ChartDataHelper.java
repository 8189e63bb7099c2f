package office.chart.data;

import core.chart.data.ChartQuery;

import emo.commonkit.ChartPropertyKit;
import emo.doors.ChartDocument;

import office.model.series.SeriesData;

import java.util.Arrays;

/**
 * Stand-in for the chart engine's series groups of a chart: a chart group holds the series of one
 * chart type (a series' own type 16243, or the chart's 16209); property -180 of a series format
 * puts it on the secondary axis (1). Pie (3), doughnut (6) and stock (9) charts combine with no
 * other type.
 */
public final class ChartDataHelper {
    private ChartDataHelper() {
    }

    public static Object[] getItems(ChartDocument d, int id, int group) { return ChartQuery.getObjects(d, id, group); }
    public static int[] getSeriesIds(ChartDocument d, int id) { return ChartQuery.getSeriesIds(d, id); }
    public static int[] getAxisSeries(ChartDocument d, int id, boolean primary, boolean visible, boolean all) { return ChartQuery.getSeriesIndexes(d, id, primary, visible, all); }
    public static boolean isExclusiveType(int type, int subType) { return type == 3 || type == 6 || type == 9; }
    public static void removeAxisItem(ChartDocument d, int id, int prop) { ChartQuery.clearProperty(d, id, 0x30000, -1, -1, prop, false); }
    public static void resetAxisItem(ChartDocument d, int id, int group, int item, int part, int prop, boolean inherit) { ChartQuery.clearProperty(d, id, group, item, part, prop, inherit); }
    public static void setAxisFlag(ChartDocument d, int id, boolean secondary) { ChartPropertyKit.setInt(d, id, 0x30000, 16426, secondary ? 1 : 0); }
    public static void refresh(ChartDocument d, int id, int what) { ChartPropertyKit.setDataChanged(d, id, true); }

    /** Chart types of the chart groups (high 16 bits type); null when there are no series. */
    public static int[] getChartGroups(ChartDocument d, int id, boolean all) {
        int[] ids = getSeriesIds(d, id);
        return ids == null ? null : Arrays.stream(ids).map(s -> ChartPropertyKit.getSeriesType(d, id, s)).distinct().toArray();
    }

    /** Numbers of the series in chart group group. */
    public static int[] getGroupSeries(ChartDocument d, int id, int group) {
        int[] groups = getChartGroups(d, id, true);
        if (groups == null || group < 0 || group >= groups.length) {
            return new int[0];
        }
        return Arrays.stream(getSeriesIds(d, id)).filter(s -> ChartPropertyKit.getSeriesType(d, id, s) == groups[group]).toArray();
    }

    /** Series in chart group group (all series when group is below 0). */
    public static int[] findSeriesIds(ChartDocument d, int id, int group, boolean all) {
        return group < 0 ? getSeriesIds(d, id) : getGroupSeries(d, id, group);
    }

    public static SeriesData getSeries(ChartDocument d, int id, int series) {
        return Arrays.stream(ChartQuery.series(d, id)).filter(s -> s.getId() == series).findFirst().orElse(null);
    }

    /** Whether type type can be drawn with the type of series series' chart group. */
    public static boolean canCombine(ChartDocument d, int id, int type, int series) {
        int other = ChartPropertyKit.getSeriesType(d, id, series);
        return !isExclusiveType(type, 0) && !isExclusiveType(other >> 16, other & 0xFFFF);
    }

    /** When no series is on the primary axis, secondary axis series can move to it. */
    public static boolean canMoveToPrimary(ChartDocument d, int id) {
        return getAxisSeries(d, id, true, false, false) == null;
    }

    /** Main chart type: the type of the first series on the primary axis (high 16 bits). */
    public static int computeMainType(ChartDocument d, int id) {
        int[] p = getAxisSeries(d, id, true, false, false);
        return p == null ? ChartPropertyKit.getInt(d, id, 0x30000, 16209) >> 16 : ChartPropertyKit.getSeriesType(d, id, p[0]) >> 16;
    }

    /** Axis direction: category direction of the primary and secondary axes (attributes 16424, 16425). */
    public static void setAxisOrientation(ChartDocument d, int id, int primary, int secondary) {
        ChartPropertyKit.setInt(d, id, 0x30000, 16424, primary);
        ChartPropertyKit.setInt(d, id, 0x30000, 16425, secondary);
    }

    /** Adds a series (and its format). */
    public static void addSeries(ChartDocument d, int id, SeriesData s, boolean withFormat) {
        Object[] l = ChartQuery.getObjects(d, id, 0xB0000);
        l = l == null ? new Object[] {s} : Arrays.copyOf(l, l.length + 1);
        l[l.length - 1] = s;
        ChartPropertyKit.setInt(d, id, 0x30000, 16208, d.replaceObjects(ChartPropertyKit.getHandle(d, id, 0xB0000), l));
        if (withFormat) {
            Object[] f = ChartQuery.getObjects(d, id, 0xA0000);
            f = f == null ? new Object[1] : Arrays.copyOf(f, f.length + 1);
            f[f.length - 1] = new SeriesFormat(s.getId());
            ChartPropertyKit.setInt(d, id, 0x30000, 16203, d.replaceObjects(ChartPropertyKit.getHandle(d, id, 0xA0000), f));
        }
    }

    /** After the chart type changes, series other than type 9 (stock) no longer keep their own types (wasStock: stock before the change). */
    public static void updateAfterTypeChange(ChartDocument d, int id, boolean wasStock) {
        int[] ids = getSeriesIds(d, id);
        for (int i = 0; ids != null && wasStock && i < ids.length; i++) {
            ChartQuery.clearProperty(d, id, 0xA0000, ids[i], -1, 16243, false);
        }
        refresh(d, id, 0);
    }

    /** After series series changes axis, its category direction follows the new axis. */
    public static void updateSeriesAxis(ChartDocument d, int id, int series) {
        int axis = ChartPropertyKit.getItemInt(d, id, 0xA0000, series, -180);
        ChartPropertyKit.setItemProperty(d, id, 0xA0000, series, 16424, ChartPropertyKit.getInt(d, id, 0x30000, axis == 1 ? 16425 : 16424));
    }
}
