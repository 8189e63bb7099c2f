/*
 * Holds one sheet of a Workbook2: its cell values in a HashMap keyed by a packed row and column,
 * numbered properties, the selection list and the formula entries. Writes through setCellValue or
 * setCellText recalculate the whole book after every change, while setCell stores a value without
 * recalculating. Index-based lookups (getId, getSheetIndex, chart records) ask the book for the
 * sheet's position each time, so they change when sheets are moved or removed. Protection is read
 * from property 0, and many methods are aliases that return the same sheet, book or selection for
 * different callers.
 */
package app.core.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A sheet: its name and cell values stored by row and column (from 0).
 */
public class AuthorInfo extends emo.ss1.SheetModel implements emo.ss1.Sheet, app.model.workbook.Sheet {
    /**
     * Owning book; every index, window, style and chart lookup goes through it, so the sheet must
     * be in the book's list for indexes to be valid (List.indexOf gives -1 otherwise).
     */
    private final Workbook2 book;

    /**
     * Keys are built by key(); a missing key means an empty cell, and the shown writers remove the
     * key instead of storing null.
     */
    private final Map<Long, Object> cells = new HashMap<Long, Object>();

    private String name;

    /**
     * Bits are only ever OR-ed in by addFlags, updateState, markModified and addChangeFlags;
     * nothing shown clears them.
     */
    private long flags;

    /** Property type: the book's name table. */
    public static final int NAME_TABLE = 1;

    public AuthorInfo(Workbook2 book, String name) {
        super(book);
        this.book = book;
        this.name = name;
    }

    public Workbook2 getBook() {
        return book;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getCellValue(int row, int col) {
        return cells.get(key(row, col));
    }

    /**
     * Sets a cell's value; null clears the cell, text starting with = is stored as a formula cell; then recalculates the book.
     */
    public void setCellValue(int row, int col, Object value) {
        // The length > 1 test keeps a lone "=" as text; "=A1" becomes a FormulaCell, while "A=1"
        // or "" stays a String.
        if (value instanceof String && ((String) value).length() > 1 && ((String) value).startsWith("=")) {
            value = new app.model.sheet.FormulaCell(this, (String) value);
        }
        // Null is checked after the formula conversion, so only a real null clears the cell; an
        // empty string is stored as a value here, unlike setCellText.
        if (value == null) {
            cells.remove(key(row, col));
        } else {
            cells.put(key(row, col), value);
        }
        // Recalculates the whole book on every single write; bulk loaders that must avoid this use
        // setCell and recalculate once afterwards.
        app.spreadsheet.engine.calc.Formula.recalculate(book);
    }

    private static long key(int row, int col) {
        // Packs the row into the high 32 bits and the column into the low 32 bits; masking the
        // column stops a negative int from sign-extending over the row bits. Example: row 2,
        // column 3 gives (2 << 32) | 3 = 8589934595, and (int) (k >> 32) and (int) k recover 2 and
        // 3.
        return ((long) row << 32) | (col & 0xffffffffL);
    }

    /**
     * Number: the sheet's index in the book.
     */
    public int getId() {
        // The id is the sheet's current position in the book, not a fixed number, so it changes
        // when sheets are reordered and is -1 once the sheet is removed.
        return getSheetIndex();
    }

    /**
     * Container for objects: a sheet is its own container.
     */
    public AuthorInfo getContainer() {
        return this;
    }

    public Workbook2 getDocument() {
        return book;
    }

    public int getSheetIndex() {
        return book.indexOf(this);
    }

    /**
     * Type of the property holding object names: 1, the book's name table.
     */
    public int getAttributeType() {
        return NAME_TABLE;
    }

    public int getAttributeIndex() {
        return book.indexOf(this);
    }

    /**
     * Property of type type: NAME_TABLE gives the book's name table, other types none.
     */
    public Object getAttribute(int type, int index) {
        // The index is ignored; every sheet of a book returns the same shared name table.
        return type == NAME_TABLE ? book.getNameTable() : null;
    }

    /**
     * Adds state bits (bit 22 means the name changed).
     */
    public void addFlags(long bits) {
        flags |= bits;
    }

    public long getFlags() {
        return flags;
    }

    /**
     * All non-empty cells: high 32 bits of the key are the row, low 32 bits the column.
     */
    public Map<Long, Object> getCells() {
        return cells;
    }

    /** Sheet properties by type: 0 is the sheet protection (SheetProtection). */
    private final Map<Integer, Object> properties = new HashMap<Integer, Object>();

    /** Selected cell ranges (emo.doors.CellRange); the first holds the active cell. */
    private final java.util.Vector<Object> selections = new java.util.Vector<Object>();

    public Object getProperty(int type) {
        return properties.get(type);
    }

    public Object getProtection(int type) {
        return getProperty(type);
    }

    public void setProperty(int type, Object value) {
        properties.put(type, value);
    }

    /**
     * Whether the sheet is protected.
     */
    public boolean isProtected() {
        Object p = getProperty(0);
        // The instanceof test makes a missing property or a value of another type count as
        // unprotected.
        return p instanceof app.sheet.security.SheetProtection && ((app.sheet.security.SheetProtection) p).isProtected();
    }

    /**
     * Actions allowed under protection (bits of SheetProtection.OPTION_FLAGS); the two select options if never protected.
     */
    public int getProtectFlags() {
        Object p = getProperty(0);
        // Without a SheetProtection object, the allowed actions default to the OR of the first two
        // OPTION_FLAGS entries.
        return p instanceof app.sheet.security.SheetProtection ? ((app.sheet.security.SheetProtection) p).getFlags()
            : app.sheet.security.SheetProtection.OPTION_FLAGS[0] | app.sheet.security.SheetProtection.OPTION_FLAGS[1];
    }

    public Workbook2 getParent() {
        return book;
    }

    public Workbook2 getWorkbook() {
        return book;
    }

    public int getIndex() {
        return getSheetIndex();
    }

    /**
     * Cell (row, col), null if empty: a formula cell is itself, other values are wrapped in a cell.
     */
    public app.common.model.Cell getCell(int row, int col) {
        Object value = getCellValue(row, col);
        // Cell is created here from a lambda, so each call for a plain value builds a new wrapper
        // whose only method returns that value; stored Cell objects, such as formula cells, are
        // returned as they are.
        return value == null ? null : value instanceof app.common.model.Cell ? (app.common.model.Cell) value : () -> value;
    }

    /**
     * The selected ranges (CellRange).
     */
    public java.util.Vector<Object> getSelections() {
        return selections;
    }

    /**
     * Selects range (the view's selection).
     */
    public void setSelection(emo.doors.CellRange range) {
        // Replaces the whole selection, so the given range becomes the first entry and thus the
        // active cell.
        selections.clear();
        selections.add(range);
    }

    public boolean isRangeSelected() {
        return !selections.isEmpty();
    }

    /**
     * Whether a table object is selected: this sheet holds no table objects.
     */
    public boolean isTableSelected() {
        return false;
    }

    /**
     * Whether the sheet runs right to left: sheets here always run left to right.
     */
    public boolean isRightToLeft() {
        return false;
    }

    /** Current selection (emo.doors.CellRange), as getSelections. */
    public java.util.Vector<Object> getSelectedRanges() {
        return getSelections();
    }

    /**
     * Attributes of cell (row, col), null if empty.
     */
    public core.cell.CellAttribute getCellAttribute(int row, int col) {
        Object value = getCellValue(row, col);
        // Builds a new CellAttribute around the raw value on every call; nothing is cached on the
        // sheet.
        return value == null ? null : new core.cell.CellAttribute(value);
    }

    /**
     * Whether a chart is selected: sheets here have no charts.
     */
    public boolean hasSelectedChart() {
        return false;
    }

    /**
     * Records that the sheet's state changed (state bits bits).
     */
    public void updateState(long bits) {
        addFlags(bits);
    }

    /**
     * Features attached to the sheet (4 conditional formats, 6 data validation), kept with the properties.
     */
    public Object getFeature(int id) {
        return getProperty(id);
    }

    public void setFeature(int id, Object feature) {
        setProperty(id, feature);
    }

    /**
     * Whether data can be exported to a new sheet: yes when the book's structure is not protected.
     */
    public boolean isExportAllowed() {
        // book.isLocked is true whenever any book protection record exists, even one whose flags
        // are 0, so export is refused in that case too.
        return !book.isLocked();
    }

    public Workbook2 getOwner() {
        return book;
    }

    /**
     * A kind of region on the sheet (app.sheet.region.CellRegion): type 0 is the list/table region; null if none. Kept in property 100 + type.
     */
    public Object getRegion(int type) {
        // Region types share the properties map with the other numeric keys; type 0 is stored
        // under key 100.
        return getProperty(100 + type);
    }

    /**
     * Tells the views the sheet changed: repaints the book's window (what holds the change kind bits).
     */
    public void fireChange(long what) {
        // The change kind is not used; the whole book window is repainted.
        book.refresh();
    }

    /**
     * Whether the sheet is locked (protected).
     */
    public boolean isLocked() {
        return isProtected();
    }

    /** Name of the book it belongs to. */
    public String getBookName() {
        return book.getName();
    }

    public String getSheetName() {
        return name;
    }

    /** Sheet index of the book. */
    public AuthorInfo getSheetAt(int index) {
        return book.getSheet(index);
    }

    /** Sets cell (row, col) to text (stored as text, not as a formula); empty text clears the cell. */
    public void setCellText(int row, int col, String text) {
        // Unlike setCellValue, text is never turned into a formula, and both null and "" clear the
        // cell.
        if (text == null || text.isEmpty()) {
            cells.remove(key(row, col));
        } else {
            cells.put(key(row, col), text);
        }
        app.spreadsheet.engine.calc.Formula.recalculate(book);
    }

    /** Whether the cell is covered by a merged cell; sheets here have no merged cells. */
    public boolean isCovered(int row, int col) {
        return false;
    }

    /** Auto filter; sheets here have none, so null. */
    public Object getFilter() {
        return null;
    }

    /** Whether the row is hidden; sheets here hide no rows. */
    public boolean isRowHidden(int row) {
        return false;
    }

    /** The sheet's protection state (isProtected, getProtectionFlags): the sheet itself. */
    public AuthorInfo getProtection() {
        return this;
    }

    /** As getProtectFlags. */
    public int getProtectionFlags() {
        return getProtectFlags();
    }

    /** Title: the sheet's name (default table name when exported to a new table). */
    public String getTitle() {
        return getName();
    }

    /** The selected ranges (as getSelections). */
    public java.util.Vector<Object> getSelection() { return selections; }
    /**
     * getSelection hands out the live vector, so changing it changes the sheet's selection, while
     * getRanges returns a copy that can be changed freely.
     */
    public java.util.Vector<Object> getRanges() { return new java.util.Vector<Object>(selections); }

    /** Selects the ranges in ranges (CellRange). */
    public void setRanges(java.util.Vector<?> ranges) {
        selections.clear();
        // The given order is kept, so the first range in the argument becomes the active cell.
        selections.addAll(ranges);
    }

    /** Whether the sheet is shown: this program hides no sheets. */
    public boolean isVisible() { return true; }
    public void markModified(long bits) { addFlags(bits); }

    /** The sheet's value table (213 for array formula ranges), created if missing. */
    private emo.doors.ChartDocument attributes;

    public emo.doors.ChartDocument getAttributes() {
        // Created once on first request and then reused, so every caller sees the same value
        // table.
        if (attributes == null) {
            attributes = new emo.doors.ChartDocument(null);
        }
        return attributes;
    }

    /** The sheet's layout (getLayout().update() recalculates row heights). */
    public app.sheet.view.control.SheetView getView() {
        // A new SheetView is built on every call; state set on one view is not seen through the
        // next getView or getLayout.
        return new app.sheet.view.control.SheetView(this);
    }

    /** Window flags (0x2000: shapes editable while protected): sheets here do not set it. */
    public int getWindowFlags() {
        return 0;
    }

    /** Records an edit (flag bits bits, e.g. 1 << 24 content changed). */
    public void addChangeFlags(long bits) {
        addFlags(bits);
    }

    // ---- Data sheet of tables (engine.data.sheet.TableSheet, the data sheet of tables in text documents, is a subclass)

    /** Property key of column col (16263 column width, twips); sheet columns do not set it, so Integer.MAX_VALUE. */
    public int getColumnAttr(int col, int key) {
        return Integer.MAX_VALUE;
    }

    /**
     * Property key of row row: 16260 row height (twips, Integer.MAX_VALUE when not set by hand), 16269 fixed row height (1),
     * 16261 may break across pages (1), 16262 heading row (0).
     */
    public int getRowAttr(int row, int key) {
        switch (key) {
            case 16260:
                // A custom height is multiplied by 15 before it is returned; a height of 20 gives
                // 300. A row without a custom height reports Integer.MAX_VALUE.
                return hasCustomRowHeight(row) ? getRowHeight(row) * 15 : Integer.MAX_VALUE;
            case 16269:
                return hasCustomRowHeight(row) ? 1 : 0;
            case 16261:
                return 1;
            default:
                return 0;
        }
    }

    /** Merged cell ranges (emo.doors.MergeRegion, without range attributes), null if none. */
    public java.util.Vector getMergeRegions() {
        // The null check covers subclasses; the shown getMergedRanges returns an empty vector,
        // never null, so the result is then an empty vector.
        java.util.Vector ranges = getMergedRanges();
        if (ranges == null) {
            return null;
        }
        java.util.Vector<emo.doors.MergeRegion> regions = new java.util.Vector<emo.doors.MergeRegion>();
        for (Object o : ranges) {
            emo.doors.CellRange r = (emo.doors.CellRange) o;
            // Copies each range's corners into a MergeRegion; the -1 last argument is used for
            // every region built here.
            regions.add(new emo.doors.MergeRegion(r.getStartRow(), r.getStartCol(), r.getEndRow(), r.getEndCol(), -1));
        }
        return regions;
    }

    /** Index of the whole table's attributes in the cell attribute pool: the sheet's style index. */
    public int getTableAttrIndex() {
        return getSheetStyleIndex();
    }

    /** The sheet's value table (as getAttributes). */
    public emo.doors.ChartDocument getSheet() {
        return getAttributes();
    }

    // ---- For charts (chart wizard): charts and shapes on the sheet, active cell, view

    /** Chart document holding the sheet's charts (shared by the book's sheets). */
    public emo.doors.ChartDocument getChartDocument() { return getFrame().document; }
    /** The book's chart records (chart document, charts by sheet and by cell). */
    public emo.doors.BookBinder getFrame() { return emo.doors.BookBinder.of(book); }
    public emo.doors.BookBinder getBinder() { return getFrame(); }
    /** Shapes (charts) on the sheet. */
    public app.draw.shape.DrawingMediator getDrawingLayer() { return app.draw.shape.DrawingMediator.of(this); }
    public app.draw.shape.DrawingMediator getDrawingModel() { return getDrawingLayer(); }
    public app.draw.shape.DrawingMediator getObjectContainer() { return getDrawingLayer(); }
    /** Active cell (top left of the selection). */
    public int getActiveRow() { return selections.isEmpty() ? 0 : ((emo.doors.CellRange) selections.get(0)).getStartRow(); }
    /**
     * Both read the start corner of the first selected range and fall back to row 0, column 0 when
     * nothing is selected.
     */
    public int getActiveColumn() { return selections.isEmpty() ? 0 : ((emo.doors.CellRange) selections.get(0)).getStartCol(); }
    public int getRow() { return getActiveRow(); }
    public int getColumn() { return getActiveColumn(); }
    /** Data range of a chart: the selection. */
    public java.util.Vector<Object> getDataRanges() { return getSelections(); }
    public int getSheetId() { return getId(); }
    public AuthorInfo getMainSheet() { return this; }
    public Workbook2 getParentWorkbook() { return book; }
    public Workbook2 getMainControl() { return book; }
    public Workbook2 getDocumentInfo() { return book; }
    public boolean isActive() { return book.getActiveSheet() == this; }
    public void repaint() { book.refresh(); }
    public void refreshRow(int row, boolean all, Object range) { book.refresh(); }
    /** Merged ranges (CellRange). */
    public java.util.Vector getMergedRanges() { Object m = getExtension(2); return m == null ? new java.util.Vector<Object>() : ((app.sheet.edit.MergeRegions) m).getRegions(); }
    /** Property holding the chart sheet flag (a sheet holding just one chart). */
    public static final int CHART_SHEET = 301;
    /**
     * Only the presence of property 301 counts; any non-null value marks a chart sheet.
     */
    public boolean isChartSheet() { return getProperty(CHART_SHEET) != null; }
    /** Kind of sheet: 0 worksheet, 1 chart sheet. */
    public int getSheetKind() { return isChartSheet() ? 1 : 0; }
    /** Chart of a chart sheet, null if none. */
    public core.chart.data.ChartObjectData getSheetChart() { return (core.chart.data.ChartObjectData) getFrame().getChart(getId()); }
    /**
     * Builds a new ChartState around the chart's controller on each call, and gives null for
     * worksheets or chart sheets without a chart record.
     */
    public app.sheet.state.ChartState getChartState() { return isChartSheet() && getSheetChart() != null ? new app.sheet.state.ChartState(getSheetChart().getController()) : null; }
    /** Chart in cell (row, col), null if none. */
    public Object getCellObject(int row, int col) { return getFrame().getCellChart(getId(), row, col); }
    /**
     * The cast requires that the stored cell chart be a ChartObjectData; the record is found by
     * the sheet's current index, so it belongs to whichever sheet holds that index.
     */
    public core.chart.data.ChartObjectData getCellData(int row, int col) { return (core.chart.data.ChartObjectData) getCellObject(row, col); }
    public void setCellObject(int row, int col, Object chart) { getFrame().putCellChart(getId(), row, col, chart); }
    public void setCellChart(int row, int col, Object chart) { setCellObject(row, col, chart); }
    /** Cell (row, col); an empty cell is a cell without value. */
    public app.common.model.Cell getCellAt(int row, int col) { app.common.model.Cell c = getCell(row, col); return c != null ? c : () -> null; }
    /** Colour of the sheet tab (property 302), null if never set. */
    public java.awt.Color getColor() { return (java.awt.Color) getProperty(302); }
    /** Width of the sheet view (pixels). */
    public int getViewWidth() { return book.getWindow() == null ? 0 : book.getWindow().getView().getWidth(); }
    /** Width of column col (pixels). */
    public int getColumnWidth(int col) { return book.getWindow() == null ? 0 : ((javax.swing.JTable) book.getWindow().getView()).getColumnModel().getColumn(col).getWidth(); }
    /**
     * Does nothing without a window; otherwise the view must be a JTable, and only the preferred
     * width is set (the undo and edit arguments are not used).
     */
    public void setColumnWidth(int col, int width, boolean undo, Object edit) { if (book.getWindow() != null) ((javax.swing.JTable) book.getWindow().getView()).getColumnModel().getColumn(col).setPreferredWidth(width); }
    /** Scrolls range r (pixels) into view. */
    public void setVisibleArea(java.awt.Rectangle r) { if (book.getWindow() != null) ((javax.swing.JComponent) book.getWindow().getView()).scrollRectToVisible(r); }
    /** Print order of page page (property 303, e.g. 4 columns then rows), 0 if never set (rows then columns). */
    public int getPrintOrder(int page) { return getProperty(303) instanceof Integer ? (Integer) getProperty(303) : 0; }
    /** Format sources of chart data: the sheet itself, its format table, the layout. */
    public AuthorInfo getSource() { return this; }
    /**
     * Formats come from the owning book's style table, so all sheets of a book share it.
     */
    public emo.ss1.style.StyleTable getFormat() { return book.getStyles(); }
    public app.sheet.view.control.SheetView getLayout() { return getView(); }

    /** Selected ranges (CellRange), as getSelections; getRangeArray as an array, null when nothing is selected. */
    public java.util.Vector<Object> getRangeList() { return getSelections(); }
    /**
     * Gives null rather than an empty array when nothing is selected; every selected element must
     * be a CellRange.
     */
    public emo.doors.CellRange[] getRangeArray() { return selections.isEmpty() ? null : selections.toArray(new emo.doors.CellRange[0]); }
    /** Row and column of the active cell (for the pivot table field list). */
    public int getRowIndex() { return getActiveRow(); }
    public int getColumnIndex() { return getActiveColumn(); }
    /** Whether read-only as a data source: when the sheet is protected. */
    public boolean isReadOnly() { return isProtected(); }

    // ---- formula entries (app.model.data.CellEntry, moved by app.sheet.edit.RangeMover), numbered by their place in the list

    private final java.util.List<app.model.data.CellEntry> entries = new java.util.ArrayList<app.model.data.CellEntry>();

    /** The formula entries of the sheet (null where none). */
    public app.model.data.CellEntry[] getEntries() {
        // Returns a snapshot array; an entry's id is its position, so element i is the entry with
        // id i.
        return entries.toArray(new app.model.data.CellEntry[0]);
    }

    /**
     * Gives each formula cell without an entry of its own (new, copied, or its formula changed since) an
     * entry for itself, anchored at its cell: done before cells move, so that the move reaches them.
     */
    public void linkFormulas() {
        for (Map.Entry<Long, Object> e : cells.entrySet()) {
            // The exact class test leaves out subclasses of FormulaCell; only plain formula cells
            // get entries.
            if (e.getValue() != null && e.getValue().getClass() == app.model.sheet.FormulaCell.class) {
                app.model.sheet.FormulaCell cell = (app.model.sheet.FormulaCell) e.getValue();
                // Decodes the packed key the same way key() built it: high half the row, low half
                // the column.
                int row = (int) (e.getKey() >> 32), col = (int) (long) e.getKey();
                // Only a cell of kind 1 has its stored entry id looked up; any other formula cell
                // always gets a new entry.
                app.model.data.CellEntry entry = cell.getKind() == 1 ? getLink(cell.getEntryId()) : null;
                // An existing entry is kept only if it is still anchored at the cell's current
                // position and holds the same formula text. Example: a formula moved from (0,0) to
                // (2,0) finds an entry anchored at (0,0), so it gets a new one.
                if (entry == null || entry.getAnchorRow() != row || entry.getAnchorColumn() != col || !entry.getFormula().getFormula().equals(cell.getFormula())) {
                    // The entry gets its own FormulaCell built from the same text, with source,
                    // target and anchor all at the cell's position.
                    entry = new app.sheet.edit.move.MoveCellData(this, row, col, row, col, row, col, new app.model.sheet.FormulaCell(this, cell.getFormula()));
                    // Entries are only appended, never removed, so older ids stay valid and
                    // superseded entries remain in the list.
                    entry.setId(addEntry(entry));
                    cell.setEntryId(entry.getId());
                }
            }
        }
    }

    /** Adds an entry; returns its id. */
    public int addEntry(app.model.data.CellEntry entry) {
        entries.add(entry);
        // The id is the list position of the new entry; since nothing is removed, ids are never
        // reused.
        return entries.size() - 1;
    }

    /** The entry with the id, null for none. */
    public app.model.data.CellEntry getLink(int id) {
        // Any id outside 0 to size - 1, including -1, gives null instead of an exception.
        return id >= 0 && id < entries.size() ? entries.get(id) : null;
    }

    public void updateEntry(int id, app.model.data.CellEntry entry) {
        // List.set throws IndexOutOfBoundsException for an id that addEntry has not handed out.
        entries.set(id, entry);
    }

    /** Puts the cell value as it is (null clears the cell), without recalculating. */
    public void setCell(int row, int col, Object value) {
        // Stores the value without formula conversion or recalculation, so callers that change
        // formulas must recalculate the book themselves.
        if (value == null) {
            cells.remove(key(row, col));
        } else {
            cells.put(key(row, col), value);
        }
    }
}
