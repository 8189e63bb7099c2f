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
    /** 各图表类型（0 柱形图 1 条形图 2 折线图 3 饼图 4 XY 散点图 5 面积图 6 圆环图 7 雷达图 8 气泡图 9 股价图 10 曲面图 11 圆柱图 12 圆锥图 13 棱锥图）的子类型数。 */
    static final int[] SUBTYPES = {7, 6, 7, 6, 5, 6, 2, 3, 2, 4, 4, 7, 7, 7};

    private static Object[] built;

    private static boolean byRow;

    private static String source = "";

    private ChartHelper() {
    }

    /** 图表能否放到别的工作表、新的图表工作表：嵌入方式的程序（1）不能，只放在原处。 */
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

    /** 坐标轴组：1 为条形图（分类在纵轴），其他为 0。 */
    static int getAxisGroup(ChartDocument d, int id, boolean primary, int type, int sub) { return type == 1 ? 1 : 0; }
    static int getPlotKind(ChartDocument d, int id, boolean primary, int type, int sub) { return getAxisGroup(d, id, primary, type, sub); }

    /** 系列的名称 name（null 时去掉名称和它的引用）。 */
    static void setSeriesName(ChartDocument d, SeriesItem s, String name) {
        s.set(SeriesModel.NAME, name);
        if (name == null) {
            s.set(SeriesModel.NAME_REF, null);
        }
    }

    /** 系列名称的引用，没有时为 null。 */
    static SeriesTitle getSeriesTitle(SeriesData s, int attr, ChartDocument d, int id) {
        return s.get(attr) instanceof SeriesReference ? new SeriesTitle((SeriesReference) s.get(attr)) : null;
    }

    /** 新图表工作表的名称：第一个没有用过的“图表 n”。 */
    static String createCaption(int kind, int subKind, AuthorInfo owner) {
        int n = 1;
        while (!isNameUnused(owner, "图表" + n, false)) {
            n++;
        }
        return "图表" + n;
    }

    /** 图表可以放在的工作表：工作簿的各表名。 */
    static String[] createOptionStrings(int count, int kind, int subKind, AuthorInfo owner) {
        return owner.getBook().getSheetNames();
    }

    static boolean isNameUnused(AuthorInfo sheet, String name, boolean exact) {
        return java.util.Arrays.stream(sheet.getBook().getSheetNames()).noneMatch(n -> n.equalsIgnoreCase(name));
    }

    /** 图表的数据源：各系列所引用区域的并，如 ='Sheet1'!$A$1:$C$4。 */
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

    /** 第一个系列的值是否在一行中。 */
    static boolean detectSeriesInRows(ChartDocument d, int id) {
        SeriesData[] s = ChartQuery.series(d, id);
        return s.length > 0 && s[0].getRowCount() == 1 && s[0].getColumnCount() > 1;
    }

    /** 把区域按左上角排序并去掉重复的。 */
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

    /** 一个单元格扩成它所在的数据区域（四周相连的非空单元格）。 */
    static void expandSingleCell(AuthorInfo sheet, int row, int col, Vector ranges) {
        ranges.clear();
        ranges.add(emo.ss1.style.CellStyle.findMergedRange(sheet, row, col));
    }

    static int buildSeries(ChartDocument d, int id, int type, Vector ranges, int orientation, AuthorInfo host, AuthorInfo owner, boolean otherBook) {
        return buildSeries(d, id, type, ranges, orientation, host, owner, otherBook, -1);
    }

    /**
     * 由工作表 host 上的区域 ranges（取它们的外框）建立系列；orientation 为 1 时系列在行中，2 时在列中，0 时按形状
     * （列比行多时在行中）。返回 0。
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
        // 按系列方向看：line 为系列所在的行（或列），item 为系列中的第几个值
        int lines = byRow ? b.getRowCount() : b.getColumnCount(), items = byRow ? b.getColumnCount() : b.getRowCount();
        // 每行（列）的第一个单元格都不是数时它们为系列名称，第一行（列）都不是数时为分类标签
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

    /** 第 line 行（byRow）或列的第 item 个单元格：{行, 列}。 */
    private static int[] cell(CellRange b, boolean byRow, int line, int item) {
        return byRow ? new int[] {b.getStartRow() + line, b.getStartColumn() + item} : new int[] {b.getStartRow() + item, b.getStartColumn() + line};
    }

    private static CellRange cellRange(CellRange b, boolean byRow, int line, int item) {
        return range(cell(b, byRow, line, item), cell(b, byRow, line, item));
    }

    private static CellRange range(int[] from, int[] to) {
        return new CellRange(from[0], from[1], to[0], to[1]);
    }

    /** 各行（acrossLines）的第一个单元格，或第一行的各单元格（共 count 个）都不是数。 */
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

    /** 读入引用 text（mode：0 名称，1 值，2 分类）；不是引用时返回 10071。 */
    static int parseReference(String text, int mode, SeriesReference ref, AuthorInfo owner) {
        return ref.parse(text, owner) ? 0 : 10071;
    }

    /** 数据源的文字（逗号分开的引用）读入 ranges，返回所在的工作表；有不是引用的部分时返回 null。 */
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

    /** 图表 (d, id) 的系列换成 series，格式取图表 (from, fromId) 中同位置的格式，没有时为新的。 */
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

    /** 股价图的系列：依次为（成交量、）开盘、盘高、盘低、收盘，都画在同一图表组中。 */
    static void applySeriesLayout(ChartDocument d, int id, Object[] series, int subType) {
        applySeries(d, id, d, id, series, false);
        for (Object s : series) {
            ChartPropertyKit.setItemProperty(d, id, 0xA0000, ((SeriesModel) s).getId(), 16242, 0);
        }
    }

    static void arrangeScatterSeries(ChartDocument d, int id, Object[] series, int subType) {
        applySeriesLayout(d, id, series, subType);
    }

    /** 重画工作簿窗口。 */
    static void refreshSheets(AppContext2 context) {
        if (context.getActiveDocument() != null) {
            context.getActiveDocument().refresh();
        }
    }

    /** 激活图表：选定它并重画。 */
    static void activateChart(AppContext2 context, ChartController controller) {
        controller.setActive(true);
        controller.repaintChart();
    }

    // ---- 网页编辑器导出图表用的

    /** 图表 (d, id) 的数据是否来自工作表 sheet 上的区域。 */
    public static boolean isSourceRange(boolean rows, ChartDocument d, AuthorInfo sheet, int id) { return hasSource(rows, d, sheet, id); }
    /** 数据源的文字，没有时为空串。 */
    public static String getRangeString(ChartDocument d, int id) { return buildSourceFormula(d, id); }

    /** 系列 s 有的引用：位 0 名称、1 分类、2 值、3 大小。 */
    public static int getSeriesFlags(core.model.series.PageMetrics s) {
        int flags = 0;
        for (int i = 0; i < 4; i++) {
            flags |= s.series.get(SeriesModel.NAME_REF + i) instanceof SeriesReference ? 1 << i : 0;
        }
        return flags;
    }

    /** 系列 s 的属性 attr（名称、分类、值、大小的引用）所引用的区域，不是引用时为 null。 */
    public static core.model.series.CellRangeData getSeriesRange(core.model.series.PageMetrics s, int attr, ChartDocument d, int id) {
        return s.series.get(attr) instanceof SeriesReference ? new core.model.series.CellRangeData(((SeriesReference) s.series.get(attr)).getRange()) : null;
    }

    /** ranges（可为 null）后加上 r。 */
    public static emo.doors.DocRange[] appendRange(emo.doors.DocRange[] ranges, emo.doors.DocRange r) {
        emo.doors.DocRange[] l = ranges == null ? new emo.doors.DocRange[1] : java.util.Arrays.copyOf(ranges, ranges.length + 1);
        l[l.length - 1] = r;
        return l;
    }
}
