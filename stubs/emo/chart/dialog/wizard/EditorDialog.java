/*
 * Forwards the wizard's type and series queries to ChartHelper, reads and writes series attributes
 * directly on SeriesData, and changes types and series lists through ChartPropertyKit. The
 * document and index arguments of the series accessors are ignored here.
 */
package emo.chart.dialog.wizard;

import app.core.model.AuthorInfo;

import core.chart.data.ChartQuery;
import core.model.chart.SeriesModel;

import emo.chart.control.ChartController;
import emo.commonkit.ChartPropertyKit;
import emo.doors.ChartDocument;

import office.model.series.SeriesData;
import office.model.series.SeriesReference;

/**
 * Stand-in for the chart engine's part of the chart-type and series pages of the wizard: changing
 * the type of a chart, and reading and writing the cells and values of its series (see
 * ChartHelper).
 */
final class EditorDialog {
    private EditorDialog() {
    }

    static boolean isUnsupportedType(int type) { return ChartHelper.isUnsupportedType(type); }
    static boolean isUnsupportedVariant(int type, int sub) { return ChartHelper.isUnsupportedSubType(type, sub); }
    static boolean checkSource(boolean rows, ChartDocument d, AuthorInfo host, int id) { return ChartHelper.hasSource(rows, d, host, id); }
    static String getSourceText(ChartDocument d, int id) { return ChartHelper.buildSourceFormula(d, id); }
    static boolean isSourceEnabled(ChartDocument d, int id) { return ChartHelper.detectSeriesInRows(d, id); }
    static int parseReference(String text, int mode, SeriesReference ref, AuthorInfo owner) { return ChartHelper.parseReference(text, mode, ref, owner); }
    static void applyStockLayout(ChartDocument d, int id, Object[] series, int sub) { ChartHelper.applySeriesLayout(d, id, series, sub); }
    static int getSeriesFlags(SeriesData s) { return s.getFlags(); }
    static void setSeriesFlags(SeriesData s, int flags) { s.setFlags(flags); }
    static SeriesReference getSeriesReference(SeriesData s, int attr, ChartDocument d, int id) { return (SeriesReference) s.get(attr); }
    static void setSeriesReference(SeriesData s, int attr, ChartDocument d, int id, SeriesReference ref) { s.set(attr, ref); }
    static String[] getSeriesTexts(ChartDocument d, SeriesData s) { return (String[]) s.get(SeriesModel.TEXTS); }
    static void setSeriesTexts(ChartDocument d, SeriesData s, String[] texts) { s.set(SeriesModel.TEXTS, texts); }
    static void setSeriesValues(ChartDocument d, SeriesData s, int attr, double[] values) { s.set(attr, values); }
    static void updateSeries(ChartDocument d, int id, int series) { ChartPropertyKit.setDataChanged(d, id, true); }

    /**
     * Changes the chart of controller cc to type type, subtype sub. When a stock chart's series count does not fit the subtype (3, 4, 4, 5), does not change it and returns 1;
     * returns 0 when changed.
     */
    static int changeChartType(ChartController cc, int type, int sub, int kind, AuthorInfo host, ChartDocument doc, int index, boolean keep, boolean lineOnly) {
        int n = ChartQuery.series(cc.document, cc.index).length;
        if (type == 9 && n != (sub == 0 ? 3 : sub == 3 ? 5 : 4)) {
            return 1;
        }
        ChartPropertyKit.setInt(cc.document, cc.index, 0x30000, 16209, (type << 16) + sub);
        return 0;
    }

    /** Sample series shown when the type does not fit the data: one series of value 1. */
    static Object[] createDefaultSeries() {
        SeriesData s = new SeriesData(0);
        s.set(SeriesModel.VALUES, new double[] {1});
        return new Object[] {s};
    }

    /** Changes the type of each series series from from to to (high 16 bits type, low 16 bits subtype). */
    static void convertSeries(ChartDocument d, int id, int[] series, int from, int to) {
        for (int s : series) {
            ChartPropertyKit.setItemProperty(d, id, 0xA0000, s, 16243, to);
        }
    }

    /** Removes the series numbered series and its format. */
    static void removeSeries(ChartDocument d, int id, int series) {
        for (int group : new int[] {0xB0000, 0xA0000}) {
            Object[] l = ChartQuery.getObjects(d, id, group);
            if (l != null) {
                l = java.util.Arrays.stream(l).filter(o -> o == null || ((SeriesModel) o).getId() != series).toArray();
                ChartPropertyKit.setInt(d, id, 0x30000, ChartPropertyKit.handleProperty(group), d.replaceObjects(ChartPropertyKit.getHandle(d, id, group), l));
            }
        }
    }
}
