/*
 * Wraps one document window, and optionally a presentation context, as a SheetData view.
 * Presentation lookups go to the context's layouts, masters and record store, and workbook lookups
 * go to the window's document. Its own value tables, keyed by type and grown on demand, take
 * precedence over the SheetData tables in getCount and getObjects. The CHARTS table stores object
 * groups, each at the next free index.
 */
package emo.doors;

import emo.system.FocusPanel;

/**
 * A shown document view: the document window it is in.
 */
public class ChartDocument extends core.model.document.text.SheetData {
    /** The document window showing this view. */
    public final FocusPanel window;

    /** The presentation shown (when a presentation file is read). */
    private final app.slideshow.document.DocumentContext presentation;

    public ChartDocument(FocusPanel window) {
        // Leaves presentation null; only the two-argument form sets it.
        this(window, null);
    }

    public ChartDocument(FocusPanel window, app.slideshow.document.DocumentContext presentation) {
        this.window = window;
        this.presentation = presentation;
    }

    public app.slideshow.document.DocumentContext getPresentation() {
        return presentation;
    }

    /** The master view (same presentation). */
    public ChartDocument getMaster() {
        return this;
    }

    /** The view's document (a document outside windows when there is no window yet). */
    public Document2 getDocument() {
        // Document2.of caches per window, so this answers the same Document2 each time; the empty
        // path applies only if the window has no document recorded yet.
        return Document2.of(window, "");
    }

    /** A presentation page: kind 106 is the layout with number id. */
    public Object getPage(int kind, int id) {
        // Any kind other than 106 answers null without touching the presentation.
        return kind == 106 ? presentation.getLayoutById(id) : null;
    }

    /**
     * Entry index of presentation record table kind (75 the color scheme of master index, 81 custom shows).
     */
    public void setChild(int kind, int index, Object child) {
        // Kind 75 goes to the master numbered index and expects child to be a ColorScheme array;
        // every other kind is stored in the record store.
        if (kind == 75) {
            presentation.getMasterById(index).setColorSchemes((app.editor.style.ColorScheme[]) child);
        } else {
            presentation.getRecordStore().setRecord(kind, index, child);
        }
    }

    public Object getChild(int kind, int index) {
        return presentation.getRecordStore().getRecord(kind, index);
    }

    public int getChildCount(int kind) {
        return presentation.getRecordStore().getRecordCount(kind);
    }

    /**
     * View mode: 1 for text documents (PDF output has document info, links, comments, bookmarks and permissions), else 0.
     */
    public int getViewType() {
        return window.type == FocusPanel.TEXT ? 1 : 0;
    }

    /**
     * Document mode: 1 for text documents (OFD output may carry a semantic tagging structure), else 0.
     */
    public int getMode() {
        return getViewType();
    }

    public emo.system.AppContext2 getApplication() {
        return emo.system.AppContext2.getInstance(null);
    }

    /**
     * The document name (without extension), the default name of output files.
     */
    public String getName() {
        // The regex drops the last dot and everything after it, so "report.v2.doc" becomes
        // "report.v2"; a name without a dot is kept whole.
        return window.getDisplayName().replaceAll("\\.[^.]*$", "");
    }

    public String getDocumentId() {
        return getName();
    }

    /**
     * The document's file information.
     */
    public FileInfo getFileInfo() {
        return new FileInfo();
    }

    /** Document file information: its folder (the program's output folder for new documents). */
    public class FileInfo {
        public String getDirectory() {
            String path = Document2.of(window, "").getFilePath();
            // An empty stored path means the document is unsaved and the app's output directory is
            // used; otherwise the answer is the absolute file's parent folder.
            return path.isEmpty() ? getApplication().getOutputDirectory() : new java.io.File(path).getAbsoluteFile().getParent();
        }
    }

    /** View type: the type of its document window (FocusPanel.SHEET, TEXT, SLIDES); -1 outside windows. */
    public int getType() {
        return window == null ? -1 : window.type;
    }

    /** Value tables by type (as sheet range table 213), each by index, null for gaps. */
    private final java.util.Map<Integer, java.util.List<Object>> values = new java.util.HashMap<Integer, java.util.List<Object>>();

    /** Entry index of value table type; null when missing. */
    public Object getValue(int type, int index) {
        java.util.List<Object> list = values.get(type);
        // Negative or out-of-range indexes answer null, as do the gaps filled by setValue.
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    /** Sets entry index of value table type to value (lengthening the table as needed). */
    public void setValue(int type, int index, Object value) {
        java.util.List<Object> list = values.computeIfAbsent(type, k -> new java.util.ArrayList<Object>());
        // Pads with nulls up to index: setting index 3 of an empty table first adds four nulls,
        // then replaces the last one.
        while (list.size() <= index) {
            list.add(null);
        }
        list.set(index, value);
    }

    /** Entries of value table type; null when there is no such table. */
    public Object[] getValues(int type) {
        java.util.List<Object> list = values.get(type);
        return list == null ? null : list.toArray();
    }

    /** Replaces the entries of value table type. */
    public void setValues(int type, Object[] items) {
        // Copies items into a fresh list, so later changes to the array don't reach the table and
        // setValue can still grow it.
        values.put(type, new java.util.ArrayList<Object>(java.util.Arrays.asList(items)));
    }

    /** Removes value table type. */
    public void clear(int type) {
        values.remove(type);
    }

    /** Number of entries of value table type; the record count of the document's table when there is no such value table. */
    @Override
    public int getCount(int type) {
        java.util.List<Object> list = values.get(type);
        // An existing empty table answers 0 rather than deferring to SheetData.
        return list != null ? list.size() : super.getCount(type);
    }

    /** Entry key of table table (as getObject). */
    public Object getCell(int table, int key) {
        return getObject(table, key);
    }

    /** The view's document (as getDocument). */
    public Document2 getOwner() {
        return getDocument();
    }

    // ---- Chart engine object table (value table CHARTS): charts, their series and other object groups by index

    /** The value table holding chart object groups. */
    public static final int CHARTS = 300;

    private static int lastId;

    /**
     * Ids come from a static counter that starts at 1 and rises with each instance created.
     */
    private final int id = ++lastId;

    /** Stores a group of objects; returns its index. */
    public int register(Object[] items) {
        // The next index is the current count, so groups are appended: an empty table stores its
        // first group at 0. Nulls padded in by setValue count toward that index too.
        int at = getCount(CHARTS);
        setValue(CHARTS, at, items);
        return at;
    }

    public int addObjects(Object[] items) { return register(items); }
    public int store(Object[] items) { return register(items); }
    /** Replaces group at with items (stores a new group when at is below 0); returns its index. */
    public int replaceObjects(int at, Object[] items) { if (at < 0) return register(items); setValue(CHARTS, at, items); return at; }
    /**
     * Releasing blanks the slot instead of removing it, so other groups keep their indexes and
     * getCount does not shrink.
     */
    public void releaseObject(int at) { if (at >= 0) setValue(CHARTS, at, null); }
    public Object[] getStored(int at) { return (Object[]) getValue(CHARTS, at); }

    /** Object group table; the records of the document's table table when that group was never stored. */
    @Override
    public Object[] getObjects(int table) {
        Object[] group = getStored(table);
        // A released or never-stored group falls back to SheetData, so table numbers double as
        // CHARTS indexes here.
        return group != null ? group : super.getObjects(table);
    }

    /** The document's id (distinct per document). */
    public int getId() { return id; }
    public int getDocId() { return id; }
    /** Document state bits: 0, no pending changes. */
    public int getState() { return 0; }
    /** Object table version: the number of groups stored. */
    public int getVersion() { return getCount(CHARTS); }
    /** The chart document's workbook (that of the document window) and its chart records. */
    public app.core.model.Workbook2 getWorkbook() { return (app.core.model.Workbook2) window.document; }
    /**
     * BookBinder.of is looked up from the window's workbook on every call.
     */
    public BookBinder getFrame() { return BookBinder.of(getWorkbook()); }
    public BookBinder getDocBinder() { return getFrame(); }
    public app.core.model.AuthorInfo getActiveSheet() { return getWorkbook().getActiveSheet(); }
    /**
     * Chains through the window's workbook and its active sheet, so it follows whichever sheet is
     * active now.
     */
    public app.draw.shape.DrawingMediator getContainer() { return getActiveSheet().getDrawingLayer(); }
    /** The document's object table (handle getVersion). */
    public ChartDocument getModel() { return this; }
    public int getHandle() { return getVersion(); }

    /** Same as getMaster. */
    public ChartDocument getBase() {
        return getMaster();
    }
}
