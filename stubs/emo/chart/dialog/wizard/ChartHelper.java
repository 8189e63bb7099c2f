package emo.chart.dialog.wizard;

import app.core.model.AuthorInfo;

import core.chart.data.ChartQuery;
import core.element.series.SeriesItem;
import core.model.chart.SeriesModel;

import emo.chart.control.ChartController;
import emo.commonkit.ChartPropertyKit;
import emo.doors.CellRange;
import emo.doors.ChartDocument;
import emo.system.AppContext2;

import office.chart.data.SeriesFormat;
import office.chart.data.SeriesTitle;
import office.model.series.SeriesData;
import office.model.series.SeriesReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Stand-in for the chart engine's part of the chart wizard: the chart types it knows, and the
 * series it builds from cells. buildSeries lays out a block of cells as the spreadsheet does: the
 * series run along the longer side unless told otherwise; a first row or column without numbers
 * (or a blank top-left cell) gives the series names and the category labels; each series refers
 * to its cells, so the chart shows what they hold when it is drawn. The last build (series,
 * orientation, source formula) is kept for the wizard to read.
 */
public final class ChartHelper {
    /** Subtype counts of each chart type (0 column 1 bar 2 line 3 pie 4 XY scatter 5 area 6 doughnut 7 radar 8 bubble 9 stock 10 surface 11 cylinder 12 cone 13 pyramid). */
    static final int[] SUBTYPES = {7, 6, 7, 6, 5, 6, 2, 3, 2, 4, 4, 7, 7, 7};

    private static Object[] built;

    private static boolean byRow;

    private static String source = "";

    private ChartHelper() {
    }

    /** Whether the chart can move to another sheet or a new chart sheet: not in embedded programs (1), which keep it in place. */
    static int getCount(AppContext2 context) { return AppContext2.embedded ? 1 : 0; }
    static boolean isUnsupportedType(int type) { return type < 0 || type >= SUBTYPES.length; }
    static boolean isUnsupportedSubType(int type, int sub) { return isUnsupportedType(type) || sub < 0 || sub >= SUBTYPES[type]; }
    static boolean isInvalidType(int type) { return isUnsupportedType(type); }
    static boolean isInvalidSubType(int type, int sub) { return isUnsupportedSubType(type, sub); }
    static Object[] getSeries() { return built; }
    static Object[] getBuiltSeries() { return built; }
    static boolean isByRow() { return byRow; }
    static boolean isSeriesInRows() { return byRow; }
    static String getSourceText() { return source; }
    static String getSourceFormula() { return source; }
    static String getSourceText(ChartDocument d, int id) { return buildSourceFormula(d, id); }
    static int getSeriesFlags(SeriesItem s) { return s.getFlags(); }
    static void setSeriesFlags(SeriesItem s, int flags) { s.setFlags(flags); }
    static Object findAttribute(SeriesModel s, int attr, ChartDocument d, int id) { return s.get(attr); }
    static Object findSeriesData(ChartDocument d, SeriesItem s, int attr) { return s.get(attr); }
    static Object findSeriesReference(SeriesItem s, int attr, ChartDocument d, int id) { return s.get(attr); }
    static Object getRangeAttr(CellRange s, int attr, ChartDocument d, int id) { return ((SeriesModel) s).get(attr); }
    static Object getRangeValue(ChartDocument d, CellRange s, int attr) { return ((SeriesModel) s).get(attr); }
    static void setSeriesReference(SeriesItem s, int attr, ChartDocument d, int id, SeriesReference ref) { s.set(attr, ref); }
    static void setSeriesNumbers(ChartDocument d, SeriesItem s, int attr, double[] values) { s.set(attr, values); }
    static void setSeriesTexts(ChartDocument d, SeriesItem s, String[] texts) { s.set(SeriesModel.TEXTS, texts); }
    static boolean isChartHost(AuthorInfo sheet) { return sheet.isChartSheet(); }
    static boolean isChartSheet(AuthorInfo sheet) { return sheet.isChartSheet(); }
    static void setSourceLink(ChartDocument d, int id, int link) { ChartPropertyKit.setInt(d, id, 0x30000, 16205, link); }
    static void refreshChart(ChartDocument d, int id, int series) { ChartPropertyKit.setDataChanged(d, id, true); }
    static void copySeriesFormats(ChartDocument d, int id, ChartDocument from, int fromId) { ChartPropertyKit.model(d, id).copyFrom(ChartPropertyKit.model(from, fromId), 0xA0000); }

    /** Axis group: 1 for bar charts (categories on the vertical axis), else 0. */
    static int getAxisGroup(ChartDocument d, int id, boolean primary, int type, int sub) { return type == 1 ? 1 : 0; }
    static int getPlotKind(ChartDocument d, int id, boolean primary, int type, int sub) { return getAxisGroup(d, id, primary, type, sub); }

    /** Series name name (null removes the name and its reference). */
    static void setSeriesName(ChartDocument d, SeriesItem s, String name) {
        s.set(SeriesModel.NAME, name);
        if (name == null) {
            s.set(SeriesModel.NAME_REF, null);
        }
    }

    /** Reference of the series name; null when none. */
    static SeriesTitle getSeriesTitle(SeriesData s, int attr, ChartDocument d, int id) {
        return s.get(attr) instanceof SeriesReference ? new SeriesTitle((SeriesReference) s.get(attr)) : null;
    }

    /** Name of a new chart sheet: the first unused "图表 n". */
    static String createCaption(int kind, int subKind, AuthorInfo owner) {
        int n = 1;
        while (!isNameUnused(owner, "图表" + n, false)) {
            n++;
        }
        return "图表" + n;
    }

    /** Sheets the chart can go on: the workbook's sheet names. */
    static String[] createOptionStrings(int count, int kind, int subKind, AuthorInfo owner) {
        return owner.getBook().getSheetNames();
    }

    static boolean isNameUnused(AuthorInfo sheet, String name, boolean exact) {
        return java.util.Arrays.stream(sheet.getBook().getSheetNames()).noneMatch(n -> n.equalsIgnoreCase(name));
    }

    /** The chart's data source: the union of the ranges the series refer to, as ='Sheet1'!$A$1:$C$4. */
    static String buildSourceFormula(ChartDocument d, int id) {
        SeriesReference all = null;
        for (SeriesData s : ChartQuery.series(d, id)) {
            for (int attr : new int[] {SeriesModel.NAME_REF, SeriesModel.CATEGORY_REF, SeriesModel.VALUE_REF}) {
                if (s.get(attr) instanceof SeriesReference) {
                    SeriesReference r = (SeriesReference) s.get(attr);
                    CellRange u = all == null ? r.getRange() : all.getRange();
                    all = new SeriesReference(r.getSheet(), new CellRange(Math.min(u.getStartRow(), r.getRange().getStartRow()),
                        Math.min(u.getStartColumn(), r.getRange().getStartColumn()), Math.max(u.getEndRow(), r.getRange().getEndRow()),
                        Math.max(u.getEndColumn(), r.getRange().getEndColumn())));
                }
            }
        }
        return all == null ? "" : "=" + all;
    }

    static boolean hasSource(boolean rows, ChartDocument d, AuthorInfo host, int id) { return host != null && !buildSourceFormula(d, id).isEmpty(); }
    static boolean hasSourceFormula(boolean rows, ChartDocument d, AuthorInfo host, int id) { return hasSource(rows, d, host, id); }

    /** Whether the first series' values are in one row. */
    static boolean detectSeriesInRows(ChartDocument d, int id) {
        SeriesData[] s = ChartQuery.series(d, id);
        return s.length > 0 && s[0].getRowCount() == 1 && s[0].getColumnCount() > 1;
    }

    /** Sorts ranges by top left corner and removes duplicates. */
    static void normalizeRanges(Vector ranges) {
        List<CellRange> l = new ArrayList<CellRange>();
        for (Object o : ranges) {
            if (!l.contains(o)) {
                l.add((CellRange) o);
            }
        }
        l.sort((a, b) -> a.getStartRow() != b.getStartRow() ? a.getStartRow() - b.getStartRow() : a.getStartColumn() - b.getStartColumn());
        ranges.clear();
        ranges.addAll(l);
    }

    /** Expands a single cell to its data region (adjacent non-empty cells around it). */
    static void expandSingleCell(AuthorInfo sheet, int row, int col, Vector ranges) {
        ranges.clear();
        ranges.add(app.formula.ui.SumWizardSettings.currentRegion(sheet, row, col));
    }

    static int buildSeries(ChartDocument d, int id, int type, Vector ranges, int orientation, AuthorInfo host, AuthorInfo owner, boolean otherBook) {
        return buildSeries(d, id, type, ranges, orientation, host, owner, otherBook, -1);
    }

    /**
     * Builds series from ranges ranges on sheet host (their bounding box); series in rows when orientation is 1, in columns when 2, by shape when 0
     * (in rows when there are more columns than rows). Returns 0.
     */
    static int buildSeries(ChartDocument d, int id, int type, Vector ranges, int orientation, AuthorInfo host, AuthorInfo owner, boolean otherBook, int arrayId) {
        built = null;
        source = "";
        if (ranges == null || ranges.isEmpty()) {
            return 0;
        }
        CellRange b = new CellRange((CellRange) ranges.get(0));
        for (Object o : ranges) {
            CellRange r = (CellRange) o;
            b.set(Math.min(b.getStartRow(), r.getStartRow()), Math.min(b.getStartColumn(), r.getStartColumn()),
                Math.max(b.getEndRow(), r.getEndRow()), Math.max(b.getEndColumn(), r.getEndColumn()));
        }
        source = "=" + new SeriesReference(host, b);
        byRow = orientation == 0 ? b.getColumnCount() > b.getRowCount() : orientation == 1;
        // Along the series direction: line is the series' row (or column), item the value index in the series
        int lines = byRow ? b.getRowCount() : b.getColumnCount(), items = byRow ? b.getColumnCount() : b.getRowCount();
        // When no first cell of a row (column) is a number they are series names; when no cell of the first row (column) is, category labels
        boolean names = items > 1 && noNumbers(host, b, byRow, lines, true), labels = lines > 1 && noNumbers(host, b, byRow, items, false);
        int first = labels ? 1 : 0, start = names ? 1 : 0;
        List<SeriesData> l = new ArrayList<SeriesData>();
        for (int line = first; line < lines; line++) {
            SeriesData s = new SeriesData(l.size());
            CellRange values = range(cell(b, byRow, line, start), cell(b, byRow, line, items - 1));
            s.set(values.getStartRow(), values.getStartColumn(), values.getEndRow(), values.getEndColumn());
            s.set(SeriesModel.VALUE_REF, new SeriesReference(host, values));
            if (names) {
                s.set(SeriesModel.NAME_REF, new SeriesReference(host, cellRange(b, byRow, line, 0)));
                s.setFlags(1);
            }
            if (labels) {
                s.set(SeriesModel.CATEGORY_REF, new SeriesReference(host, range(cell(b, byRow, 0, start), cell(b, byRow, 0, items - 1))));
            }
            l.add(s);
        }
        built = l.isEmpty() ? null : l.toArray();
        return 0;
    }

    /** Cell item of row (byRow) or column line: {row, column}. */
    private static int[] cell(CellRange b, boolean byRow, int line, int item) {
        return byRow ? new int[] {b.getStartRow() + line, b.getStartColumn() + item} : new int[] {b.getStartRow() + item, b.getStartColumn() + line};
    }

    private static CellRange cellRange(CellRange b, boolean byRow, int line, int item) {
        return range(cell(b, byRow, line, item), cell(b, byRow, line, item));
    }

    private static CellRange range(int[] from, int[] to) {
        return new CellRange(from[0], from[1], to[0], to[1]);
    }

    /** Whether no first cell of each row (acrossLines), or no cell of the first row (count in all), is a number. */
    private static boolean noNumbers(AuthorInfo sheet, CellRange b, boolean byRow, int count, boolean acrossLines) {
        for (int i = 0; i < count; i++) {
            int[] c = acrossLines ? cell(b, byRow, i, 0) : cell(b, byRow, 0, i);
            app.common.model.Cell cell = sheet.getCell(c[0], c[1]);
            if (cell != null && cell.getValue() instanceof Number) {
                return false;
            }
        }
        return true;
    }

    /** Reads reference text (mode: 0 name, 1 values, 2 categories); returns 10071 when not a reference. */
    static int parseReference(String text, int mode, SeriesReference ref, AuthorInfo owner) {
        return ref.parse(text, owner) ? 0 : 10071;
    }

    /** Reads data source text (comma separated references) into ranges; returns their sheet, or null when a part is not a reference. */
    static AuthorInfo parseSourceRanges(String formula, Vector ranges, AuthorInfo owner) {
        AuthorInfo sheet = null;
        for (String part : formula.replaceFirst("^=", "").split(",")) {
            SeriesReference r = new SeriesReference(owner.getBook());
            if (!r.parse(part, owner) || sheet != null && r.getSheet() != sheet) {
                return null;
            }
            sheet = r.getSheet();
            ranges.add(r.getRange());
        }
        return sheet;
    }

    /** Replaces the series of chart (d, id) with series, formats from the same positions in chart (from, fromId), new ones when missing. */
    static void applySeries(ChartDocument d, int id, ChartDocument from, int fromId, Object[] series, boolean keep) {
        Object[] old = from == null || fromId < 0 ? null : ChartQuery.getObjects(from, fromId, 0xA0000);
        Object[] formats = new Object[series.length];
        for (int i = 0; i < series.length; i++) {
            ((SeriesModel) series[i]).setIndex(i);
            formats[i] = old != null && i < old.length && old[i] != null ? ((SeriesModel) old[i]).copy() : new SeriesFormat(((SeriesModel) series[i]).getId());
        }
        ChartPropertyKit.setInt(d, id, 0x30000, 16208, d.replaceObjects(ChartPropertyKit.getHandle(d, id, 0xB0000), series));
        ChartPropertyKit.setInt(d, id, 0x30000, 16203, d.replaceObjects(ChartPropertyKit.getHandle(d, id, 0xA0000), formats));
    }

    static void restoreSeries(ChartDocument d, int id, ChartDocument from, int fromId, Object[] series, boolean keep) {
        applySeries(d, id, from, fromId, series, keep);
    }

    /** Stock chart series: (volume,) open, high, low, close in turn, all in one chart group. */
    static void applySeriesLayout(ChartDocument d, int id, Object[] series, int subType) {
        applySeries(d, id, d, id, series, false);
        for (Object s : series) {
            ChartPropertyKit.setItemProperty(d, id, 0xA0000, ((SeriesModel) s).getId(), 16242, 0);
        }
    }

    static void arrangeScatterSeries(ChartDocument d, int id, Object[] series, int subType) {
        applySeriesLayout(d, id, series, subType);
    }

    /** Repaints the workbook window. */
    static void refreshSheets(AppContext2 context) {
        if (context.getActiveDocument() != null) {
            context.getActiveDocument().refresh();
        }
    }

    /** Activates the chart: selects and repaints it. */
    static void activateChart(AppContext2 context, ChartController controller) {
        controller.setActive(true);
        controller.repaintChart();
    }

    // ---- For the web editor's chart export

    /** Whether the data of chart (d, id) come from ranges on sheet sheet. */
    public static boolean isSourceRange(boolean rows, ChartDocument d, AuthorInfo sheet, int id) { return hasSource(rows, d, sheet, id); }
    /** Data source text; empty when none. */
    public static String getRangeString(ChartDocument d, int id) { return buildSourceFormula(d, id); }

    /** References series s has: bit 0 name, 1 categories, 2 values, 3 sizes. */
    public static int getSeriesFlags(core.model.series.PageMetrics s) {
        int flags = 0;
        for (int i = 0; i < 4; i++) {
            flags |= s.series.get(SeriesModel.NAME_REF + i) instanceof SeriesReference ? 1 << i : 0;
        }
        return flags;
    }

    /** Range referred to by attribute attr of series s (name, category, value or size reference); null when not a reference. */
    public static core.model.series.CellRangeData getSeriesRange(core.model.series.PageMetrics s, int attr, ChartDocument d, int id) {
        return s.series.get(attr) instanceof SeriesReference ? new core.model.series.CellRangeData(((SeriesReference) s.series.get(attr)).getRange()) : null;
    }

    /** ranges (may be null) with r appended. */
    public static emo.doors.DocRange[] appendRange(emo.doors.DocRange[] ranges, emo.doors.DocRange r) {
        emo.doors.DocRange[] l = ranges == null ? new emo.doors.DocRange[1] : java.util.Arrays.copyOf(ranges, ranges.length + 1);
        l[l.length - 1] = r;
        return l;
    }
}
