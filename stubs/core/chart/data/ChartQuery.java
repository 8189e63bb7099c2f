package core.chart.data;

import app.chart.model.ChartModel;
import app.core.model.AuthorInfo;

import core.model.chart.SeriesModel;

import emo.commonkit.ChartPropertyKit;
import emo.doors.ChartDocument;
import emo.doors.DrawObject;

import office.model.series.SeriesData;
import office.model.series.SeriesReference;

import java.util.Arrays;

/**
 * Stand-in for the chart engine's queries on a chart of a chart document: its titles (group
 * 0xC0000, by position), its lists (series, formats), the numbers of its series, data points and
 * axes, the sheet it sits on, and what its series show now (names, values and categories read from
 * the cells their references name, or their literal values).
 */
public final class ChartQuery {
    /** Attributes of the chart's sheet (AuthorInfo). */
    public static final int OWNER = 32704;

    private ChartQuery() {
    }

    public static DrawObject getTitle(ChartDocument d, int id, int group, int slot) {
        return (DrawObject) ChartPropertyKit.get(d, id, group, slot, -1, ChartModel.TEXT);
    }

    /** Sets the title at slot (null removes it). */
    public static void setTitle(ChartDocument d, int id, int group, int slot, DrawObject title) {
        ChartPropertyKit.put(d, id, group, slot, -1, ChartModel.TEXT, title);
    }

    public static Object[] getObjects(ChartDocument d, int id, int group) {
        return ChartPropertyKit.list(d, id, group);
    }

    public static void clearProperty(ChartDocument d, int id, int group, int item, int part, int prop, boolean inherit) {
        ChartPropertyKit.put(d, id, group, item, part, prop, null);
    }

    /** The series (without empty entries); an empty list when none. */
    public static SeriesData[] series(ChartDocument d, int id) {
        Object[] l = getObjects(d, id, 0xB0000);
        return l == null ? new SeriesData[0] : Arrays.stream(l).filter(o -> o instanceof SeriesData).toArray(SeriesData[]::new);
    }

    /** Numbers of the series; null when there are none. */
    public static int[] getSeriesIds(ChartDocument d, int id) {
        int[] ids = Arrays.stream(series(d, id)).mapToInt(SeriesModel::getId).toArray();
        return ids.length == 0 ? null : ids;
    }

    /** Numbers of the series on the primary or secondary axis (secondary when the series format's -180 is 1); null when none. */
    public static int[] getSeriesIndexes(ChartDocument d, int id, boolean primary, boolean visible, boolean all) {
        int[] ids = getSeriesIds(d, id);
        ids = ids == null ? null : Arrays.stream(ids).filter(s -> (ChartPropertyKit.getItemInt(d, id, 0xA0000, s, -180) == 1) != primary).toArray();
        return ids == null || ids.length == 0 ? null : ids;
    }

    /** Numbers of data points with their own format (high 16 bits: series); null when none. */
    public static int[] getAxisIds(ChartDocument d, int id) {
        int[] ids = ChartPropertyKit.model(d, id).items(0x50000);
        return ids.length == 0 ? null : ids;
    }

    public static AuthorInfo getOwner(ChartDocument d, int id) {
        return (AuthorInfo) ChartPropertyKit.get(d, id, 0x30000, -1, -1, OWNER);
    }

    /** Values of series s: the numbers in the cells it refers to (NaN for non-numbers), or its own values. */
    public static double[] values(SeriesModel s) {
        if (s.get(SeriesModel.VALUE_REF) instanceof SeriesReference) {
            return Arrays.stream(((SeriesReference) s.get(SeriesModel.VALUE_REF)).getValues())
                .mapToDouble(v -> v instanceof Number ? ((Number) v).doubleValue() : Double.NaN).toArray();
        }
        return s.get(SeriesModel.VALUES) instanceof double[] ? (double[]) s.get(SeriesModel.VALUES) : new double[0];
    }

    /** Name of series s: the referenced cell's text, or its own name, else "系列 n". */
    public static String name(SeriesModel s) {
        if (s.get(SeriesModel.NAME_REF) instanceof SeriesReference) {
            return new office.chart.data.SeriesTitle((SeriesReference) s.get(SeriesModel.NAME_REF)).getText();
        }
        return s.get(SeriesModel.NAME) instanceof String ? (String) s.get(SeriesModel.NAME) : "系列" + (s.getIndex() + 1);
    }

    /** Category labels (the first series' category reference or text); 1, 2, 3... when none. */
    public static String[] categories(ChartDocument d, int id) {
        SeriesData[] all = series(d, id);
        if (all.length == 0) {
            return new String[0];
        }
        Object ref = all[0].get(SeriesModel.CATEGORY_REF);
        if (ref instanceof SeriesReference) {
            return Arrays.stream(((SeriesReference) ref).getValues()).map(app.spreadsheet.engine.calc.Formula::display).toArray(String[]::new);
        }
        if (all[0].get(SeriesModel.TEXTS) instanceof String[]) {
            return (String[]) all[0].get(SeriesModel.TEXTS);
        }
        int n = Arrays.stream(all).mapToInt(s -> values(s).length).max().orElse(0);
        String[] labels = new String[n];
        Arrays.setAll(labels, i -> String.valueOf(i + 1));
        return labels;
    }
}
