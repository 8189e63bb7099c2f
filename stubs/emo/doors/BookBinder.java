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
    /** The workbook name (the wizard uses it to tell whether a drop target is the same workbook). */
    public String getLocale() { return book.getName(); }
    public int getFrameId() { return book.getBookIndex(); }
    public int getBinderId() { return book.getBookIndex(); }
    public void refresh() { book.refresh(); }

    /** The document the wizard edits the chart in (whatever id is). */
    public ChartDocument getBaseDocument(String id) { return base; }

    /** The other of the document numbered id: the shown document for the edited one. */
    public ChartDocument find(int id) { return id == document.getId() ? base : document; }

    /** Chart sheets cannot be added while the workbook is locked (structure protected). */
    public boolean isChartPending() { return book.isLocked(); }

    /** The workbook changed: records it and repaints. */
    public void fireChanged() {
        book.setModified(true);
        book.refresh();
    }

    /** Makes the workbook's window the current window. */
    public void activate(emo.system.AppContext2 context) {
        if (book.getWindow() != null) {
            book.getWindow().requestFocusInWindow();
        }
    }

    /** Chart of sheet sheet (of a chart sheet); null when none. */
    public core.sheet.object.ObjectData getChart(int sheet) { return (core.sheet.object.ObjectData) charts.get(sheet + ""); }
    public void putChart(int sheet, Object chart) { charts.put(sheet + "", chart); }
    /** Chart of cell (row, column) on sheet sheet; null when none. */
    public Object getCellChart(int sheet, int row, int column) { return charts.get(sheet + ":" + row + ":" + column); }
    public void putCellChart(int sheet, int row, int column, Object chart) { charts.put(sheet + ":" + row + ":" + column, chart); }
}
