package emo.doors;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the spreadsheet engine's binder of a workbook: the two chart documents of its sheets
 * (document: the charts shown; base: the copies the chart wizard edits), the chart kept for a sheet
 * or a cell, and the workbook whose records charts are saved to.
 */
public class BookBinder {
    private static final Map<Workbook2, BookBinder> ALL = new WeakHashMap<Workbook2, BookBinder>();

    private final Workbook2 book;

    public final ChartDocument document, base;

    private final Map<String, Object> charts = new HashMap<String, Object>();

    private BookBinder(Workbook2 book) {
        this.book = book;
        document = new ChartDocument(book.getWindow());
        base = new ChartDocument(book.getWindow());
    }

    public static synchronized BookBinder of(Workbook2 book) {
        return ALL.computeIfAbsent(book, BookBinder::new);
    }

    public BookBinder getDocumentPool() { return this; }
    public BookBinder getObjectManager() { return this; }
    public BookBinder getWorkbookSet() { return this; }
    public Workbook2 getSaveTarget() { return book; }
    public emo.system.AppContext2 getContext() { return book.getContext(); }
    public emo.system.AppContext2 getAppContext() { return book.getContext(); }
    public AuthorInfo getActiveSheet() { return book.getActiveSheet(); }
    /** 工作簿的名称（向导用它判断拖放的目标是不是同一个工作簿）。 */
    public String getLocale() { return book.getName(); }
    public int getFrameId() { return book.getBookIndex(); }
    public int getBinderId() { return book.getBookIndex(); }
    public void refresh() { book.refresh(); }

    /** 向导编辑图表用的文档（id 不论是哪个）。 */
    public ChartDocument getBaseDocument(String id) { return base; }

    /** 编号为 id 的文档的另一个：显示的文档对编辑用的文档。 */
    public ChartDocument find(int id) { return id == document.getId() ? base : document; }

    /** 工作簿锁定（结构受保护）时不能放入图表工作表。 */
    public boolean isChartPending() { return book.isLocked(); }

    /** 工作簿改动了：记下并重画。 */
    public void fireChanged() {
        book.setModified(true);
        book.refresh();
    }

    /** 让工作簿的窗口成为当前窗口。 */
    public void activate(emo.system.AppContext2 context) {
        if (book.getWindow() != null) {
            book.getWindow().requestFocusInWindow();
        }
    }

    /** 工作表 sheet 的图表（图表工作表的），没有时为 null。 */
    public core.sheet.object.ObjectData getChart(int sheet) { return (core.sheet.object.ObjectData) charts.get(sheet + ""); }
    public void putChart(int sheet, Object chart) { charts.put(sheet + "", chart); }
    /** 工作表 sheet 中单元格 (row, column) 的图表，没有时为 null。 */
    public Object getCellChart(int sheet, int row, int column) { return charts.get(sheet + ":" + row + ":" + column); }
    public void putCellChart(int sheet, int row, int column, Object chart) { charts.put(sheet + ":" + row + ":" + column, chart); }
}
