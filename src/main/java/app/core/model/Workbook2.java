/*
 * Holds a book's sheets in order, the index of the current sheet, a string-keyed attribute map and
 * controllers created on demand, plus many aliases that return itself or its sheets for different
 * callers. apply turns dialog command codes into cell shifts, undo edits, cell writes or engine
 * commands. Window-dependent methods find the book's window by scanning the main frame's document
 * windows on every call, so they return null or do nothing when no window shows the book.
 * Protection is read from attribute (0,1,11) in three ways: isLocked checks that it exists,
 * isProtected checks flags[0] != 0 and isStructureLocked checks bit 0.
 */
package app.core.model;

import app.model.NameTable;

import java.util.ArrayList;
import java.util.List;

/**
 * A book: sheets in order.
 */
public class Workbook2 implements app.model.workbook.Book {
    /**
     * Positions in this list are the sheet indexes used by AuthorInfo.getId, getSheetById and the
     * chart records.
     */
    private final List<AuthorInfo> sheets = new ArrayList<AuthorInfo>();

    private String name;

    /** Names of objects in the book (pictures, media). */
    private final NameTable names = new NameTable();

    /**
     * Not range-checked by setActiveSheet; getActiveSheet throws IndexOutOfBoundsException if it
     * points past the list.
     */
    private int active;

    public Workbook2(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Adds a sheet named name at the end.
     */
    public AuthorInfo addSheet(String name) {
        AuthorInfo sheet = new AuthorInfo(this, name);
        sheets.add(sheet);
        return sheet;
    }

    public int getSheetCount() {
        return sheets.size();
    }

    public AuthorInfo getSheet(int index) {
        return sheets.get(index);
    }

    public int indexOf(AuthorInfo sheet) {
        return sheets.indexOf(sheet);
    }

    public NameTable getNameTable() {
        return names;
    }

    /**
     * The current sheet.
     */
    public AuthorInfo getActiveSheet() {
        return sheets.get(active);
    }

    public void setActiveSheet(int index) {
        active = index;
    }

    /**
     * Applies a dialog result (command code, subcommand sub, data data) to the book and returns the command's reply.
     */
    public Object apply(int code, int sub, Object data) {
        switch (code) {
            case 46: // Insert cells: [0 shift right/1 shift down/2 rows/3 columns, ...]
                // The first list element picks the mode: 0 to 3 map to types 8, 6, 2 and 4, so 1
                // gives type 6 (insert shifting down); any other value throws
                // ArrayIndexOutOfBoundsException.
                insertCells(new int[] {8, 6, 2, 4}[(Integer) ((java.util.List<?>) data).get(0)]);
                return data;
            case 47: // Delete cells: [0 shift left/1 shift up/2 rows/3 columns, ...]
                // Maps 0 to 3 to types 9, 7, 3 and 5; for example 2 deletes whole rows.
                deleteCells(new int[] {9, 7, 3, 5}[(Integer) ((java.util.List<?>) data).get(0)]);
                return data;
            // These three codes do nothing to the book and simply return the data they were given.
            case UNLOCK_RANGE: // Unlock range: index of the unlocked range in the list (-1 for none)
            case CONFLICT: // Resolve conflict: 0 accept mine, 1 accept other user, 2 accept all mine, 3 accept all others
            case EXPORT_DATABASE: // Export to database: {table name, rows written}
                return data;
            case LIST_EDIT: // List edit: {name, edit}
                // Needs an open window, since getWindow returns null otherwise; element 1 is the
                // edit and element 0 its name.
                getWindow().addEdit((emo.doors.edit.BaseEdit) ((Object[]) data)[1], (String) ((Object[]) data)[0]);
                return data;
            case SET_CELLS: // Write cells: {sheet, row, column, value} repeated
                return setCells((Object[]) data);
            // The eight codes 920 to 927 are all handed to EngineCommands with the same code,
            // subcommand and data.
            case 920: case 921: case 922: case 923: case 924: case 925: case 926: case 927: // Spreadsheet engine commands (EngineCommands)
                return app.sheet.edit.EngineCommands.apply(this, code, sub, data);
            case 113: // Cell format: app.format.CellFormat applied to the selection
                new engine.sheet.model.FormatService().applyFormat(this, (app.format.CellFormat) data);
                return data;
            // Unknown codes change nothing and return null.
            default:
                return null;
        }
    }

    /** This program's own command numbers (results not handed to the callback, recorded on the document by menus). */
    public static final int UNLOCK_RANGE = 901, CONFLICT = 902;

    /** Export to database: {table name, rows written} (export wizard; writing is in the database). */
    public static final int EXPORT_DATABASE = 903;

    /** Properties keyed "type,group,number": (0,1,11) book protection {flags, password hash}, (0,1,15) share protection {shared, password hash, 0}. */
    private final java.util.Map<String, Object> attributes = new java.util.HashMap<String, Object>();

    /** Modules of the book by number (14 undo record, 19 revisions). */
    private final java.util.Map<Integer, Object> modules = new java.util.HashMap<Integer, Object>();

    /**
     * One protection helper per book; getSecurity and getSharing return this same object.
     */
    private final BookProtection security = new BookProtection(this);

    public Object getAttribute(int type, int group, int id) {
        // Attributes are keyed by the text "type,group,id", so (0,1,11) is stored under "0,1,11".
        return attributes.get(type + "," + group + "," + id);
    }

    public void setAttribute(int type, int group, int id, Object value) {
        attributes.put(type + "," + group + "," + id, value);
    }

    /**
     * Protects the book: flags[0] holds the structure and window bits, flags[1] records the hash of password.
     */
    public void setProtection(int[] flags, String password) {
        // Writes the hash into the caller's array and stores that same array, so later changes to
        // it also change the book's protection.
        flags[1] = BookProtection.hashPassword(password);
        setAttribute(0, 1, 11, flags);
    }

    /**
     * Whether password is the book protection password (any password when not protected).
     */
    public boolean checkPassword(String password) {
        int[] flags = (int[]) getAttribute(0, 1, 11);
        // With no protection record any password passes; otherwise its hash must equal flags[1].
        return flags == null || flags[1] == BookProtection.hashPassword(password);
    }

    public BookProtection getSecurity() {
        return security;
    }

    public BookProtection getSharing() {
        return security;
    }

    public Object getModule(int id) {
        return modules.get(id);
    }

    public AuthorInfo getAuthorInfo() {
        return getActiveSheet();
    }

    public AuthorInfo getSheet() {
        return getActiveSheet();
    }

    /**
     * All sheets, in order.
     */
    public java.util.Vector<AuthorInfo> getSheets() {
        return new java.util.Vector<AuthorInfo>(sheets);
    }

    /**
     * Whether references use R1C1 style: this program uses A1 style.
     */
    public boolean isR1C1() {
        return false;
    }

    public emo.system.AppContext2 getApp() {
        return emo.system.AppContext2.getInstance(null);
    }

    public BookApplication getApplication() {
        // A new wrapper is built on each call, so wrappers should not be compared by identity.
        return new BookApplication(this);
    }

    /**
     * The window showing this book, null if none.
     */
    public emo.system.FocusPanel getWindow() {
        emo.system.MainFrame frame = getApp().getMainFrame();
        // Without a main frame the loop runs over an empty array and the method returns null.
        for (emo.system.FocusPanel window : frame == null ? new emo.system.FocusPanel[0] : frame.getDocumentWindows()) {
            // Compares by identity: only the window whose document is this very book matches.
            if (window.document == this) {
                return window;
            }
        }
        return null;
    }

    /**
     * Index of this book among the open books.
     */
    public int getBookIndex() {
        int index = 0;
        emo.system.MainFrame frame = getApp().getMainFrame();
        for (emo.system.FocusPanel window : frame == null ? new emo.system.FocusPanel[0] : frame.getDocumentWindows()) {
            if (window.document == this) {
                return index;
            }
            // Counts only windows of type SHEET before this book's window, so other windows do not
            // raise the index; -1 if no window shows the book.
            index += window.type == emo.system.FocusPanel.SHEET ? 1 : 0;
        }
        return -1;
    }

    /**
     * Repaints this book's window.
     */
    public void refresh() {
        // Each getWindow call scans all windows again; the check avoids a call on a book without a
        // window.
        if (getWindow() != null) {
            getWindow().refresh();
        }
    }

    /** Command number for writing cells (lookup wizard, conditional sum wizard, goal seek and others). */
    public static final int SET_CELLS = 910;

    /**
     * Writes cells group by group as {sheet, row, column, value} (text starting with = is a formula); returns the number of cells written.
     */
    private Object setCells(Object[] data) {
        // Walks the data four items at a time; a trailing group with fewer than four items is
        // ignored, and every write recalculates the book.
        for (int i = 0; i + 3 < data.length; i += 4) {
            ((AuthorInfo) data[i]).setCellValue((Integer) data[i + 1], (Integer) data[i + 2], data[i + 3]);
        }
        // The count is the number of complete groups; 10 items give 2, matching the 2 cells
        // written.
        return data.length / 4;
    }

    /**
     * View state ("高级" page of the options dialog), property (2,0,id): 0 gridlines, 1 row and column headers, 2 zero values, 3 formulas, 4 page breaks,
     * value 0 shown, 1 hidden (formulas and page breaks hidden by default); 5 gridline colour (null for automatic), 6 sheet tabs shown,
     * 7 edit flag, 8 page break preview.
     */
    public int getViewState(int id) {
        Object state = getAttribute(2, 0, id);
        // Without a stored Integer, ids 0 to 2 default to 0 (shown) and ids 3 and above to 1
        // (hidden).
        return state instanceof Integer ? (Integer) state : id >= 3 ? 1 : 0;
    }

    public int getGridlineState() { return getViewState(0); }
    public int getHeaderState() { return getViewState(1); }
    public int getZeroValueState() { return getViewState(2); }
    public int getFormulaState() { return getViewState(3); }
    public int getPageBreakState() { return getViewState(4); }
    public java.awt.Color getGridlineColor() { return (java.awt.Color) getAttribute(2, 0, 5); }
    /**
     * Only an explicit Boolean.FALSE hides the tabs; a missing value leaves them shown.
     */
    public boolean isSheetTabsVisible() { return !Boolean.FALSE.equals(getAttribute(2, 0, 6)); }
    public boolean isPageBreakPreview() { return Boolean.TRUE.equals(getAttribute(2, 0, 8)); }

    /** Records edit flag flag (e.g. 16777216 display mode changed). */
    public void setChangeFlag(long flag) {
        Object flags = getAttribute(2, 0, 7);
        // Flags accumulate as a Long; a missing or non-Long value starts from 0 before the new bit
        // is OR-ed in.
        setAttribute(2, 0, 7, (flags instanceof Long ? (Long) flags : 0L) | flag);
    }

    public Workbook2 getBook() {
        return this;
    }

    /** Whether the book's structure or windows are protected. */
    public boolean isProtected() {
        int[] flags = (int[]) getAttribute(0, 1, 11);
        // Needs a record with non-zero flags[0]; isLocked is true for any record at all.
        return flags != null && flags[0] != 0;
    }

    /** Whether shared, and whether shared with track changes. */
    private boolean shared, tracking;

    /**
     * Shows this book's document.
     */
    public emo.doors.Document2 getDocument() {
        return emo.doors.Document2.of(getWindow(), "");
    }

    /**
     * Whether the book is protected (structure or windows).
     */
    public boolean isLocked() {
        return getAttribute(0, 1, 11) != null;
    }

    public boolean isShared() {
        return shared;
    }

    public void markShared() {
        shared = true;
    }

    public boolean isTrackingChanges() {
        return tracking;
    }

    public void setTrackingChanges(boolean tracking) {
        this.tracking = tracking;
    }

    /**
     * Inserts cells at the current sheet's selection: 2 rows, 4 columns, 6 shift down, 8 shift right.
     */
    public void insertCells(int type) {
        // insertCells and deleteCells are the same; whether cells are inserted or deleted comes
        // from the type's parity, not from which method is called.
        shiftCells(type);
    }

    /**
     * Deletes the current sheet's selected cells: 3 rows, 5 columns, 7 shift up, 9 shift left.
     */
    public void deleteCells(int type) {
        shiftCells(type);
    }

    private void shiftCells(int type) {
        AuthorInfo sheet = getActiveSheet();
        // Without a selection nothing happens; only the first selected range is used.
        if (!sheet.getSelections().isEmpty()) {
            emo.doors.CellRange r = (emo.doors.CellRange) sheet.getSelections().get(0);
            // The engine is asked first with true and can refuse, in which case no cell moves.
            if (!app.sheet.edit.EngineCommands.shiftCells(sheet, r, type, true)) {
                return;
            }
            // Cells move between the engine's before and after calls, then the book is
            // recalculated and repainted.
            CellShift.apply(sheet, r, type);
            app.sheet.edit.EngineCommands.shiftCells(sheet, r, type, false);
            app.spreadsheet.engine.calc.Formula.recalculate(this);
            refresh();
        }
    }

    /**
     * Cells cannot be shifted when whole rows or columns are selected; only rows or columns are inserted or deleted.
     */
    public boolean isShiftDisabled() {
        java.util.Vector<Object> sel = getActiveSheet().getSelections();
        emo.doors.CellRange r = sel.isEmpty() ? null : (emo.doors.CellRange) sel.get(0);
        // True when the first range covers every row (a whole column) or every column (a whole
        // row).
        return r != null && (r.getStartRow() == 0 && r.getEndRow() == CellShift.ROWS - 1
            || r.getStartCol() == 0 && r.getEndCol() == CellShift.COLS - 1);
    }

    private final emo.ss1.style.StyleTable styles = new emo.ss1.style.StyleTable();

    /**
     * The book's cell style table.
     */
    public emo.ss1.style.StyleTable getStyles() {
        return styles;
    }

    /** The program's main control. */
    public emo.system.AppControl getControl() {
        return getApp().getMainControl();
    }

    /** Row of the active cell (top left of the current sheet's selection). */
    public int getActiveRow() {
        java.util.Vector<Object> s = getActiveSheet().getSelections();
        return s.isEmpty() ? 0 : ((emo.doors.CellRange) s.get(0)).getStartRow();
    }

    /** Column of the active cell. */
    public int getActiveColumn() {
        java.util.Vector<Object> s = getActiveSheet().getSelections();
        return s.isEmpty() ? 0 : ((emo.doors.CellRange) s.get(0)).getStartCol();
    }

    public int getActiveSheetIndex() {
        return indexOf(getActiveSheet());
    }

    /** Listener to book commands, null if none. */
    public CommandListener commandListener;

    /** The book's option flags (108, 109 for defined names). */
    private final java.util.BitSet flags = new java.util.BitSet();

    /**
     * Names defined in the book.
     */
    public java.util.Vector<app.doc.book.NameEntry> getEntries() {
        return app.sheet.model.names.NameService.forContext(this).getEntries();
    }

    public AuthorInfo getSheetAt(int index) {
        return getSheet(index);
    }

    public AuthorInfo getSheetAt(AuthorInfo sheet) {
        return sheet;
    }

    /**
     * The book's options (setFlag/getFlag).
     */
    public Workbook2 getOptions() {
        return this;
    }

    public void setFlag(int id, boolean on) {
        flags.set(id, on);
    }

    /**
     * Names of the sheets, in order.
     */
    public String[] getSheetNames() {
        String[] names = new String[sheets.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = sheets.get(i).getName();
        }
        return names;
    }

    /** The program. */
    public emo.system.AppContext2 getAppContext() {
        return getApp();
    }

    /** File the book was read from (e.g. a mail merge text data source), null if none. */
    private java.io.File file;

    public java.io.File getFile() {
        return file;
    }

    public void setFile(java.io.File file) {
        this.file = file;
    }

    /** Cell style table (as getStyles). */
    public emo.ss1.style.StyleTable getStyleTable() {
        return styles;
    }

    /** View showing this book: its window, null if none. */
    public emo.system.FocusPanel getView() {
        return getWindow();
    }

    /** Default style index of sheets: 0, the style table's default style. */
    public int getDefaultStyleIndex() {
        return 0;
    }

    /** The book's controllers by module number (19 revisions, ReviewController; 10 lists and table styles, MergeFinder); created if missing. */
    public Object getController(int id) {
        // Controllers 19 and 10 are created on first request and then reused; for other ids the
        // function gives null, which computeIfAbsent does not store, so those return whatever was
        // put in modules, else null.
        return modules.computeIfAbsent(id, k -> k == 19 ? new app.sheet.edit.ReviewController(this) : k == 10 ? new g.border.style.MergeFinder(this) : null);
    }

    /** Whether document doc uses the 1904 date system ("重新计算" page of the options dialog). */
    public boolean isOptionSet(emo.doors.Document2 doc) {
        return getApp().getSettings().isDate1904(doc);
    }

    // ---------------------------------------------------------------- Revisions (highlight, accept or reject changes)

    public AuthorInfo getCurrentSheet() { return getActiveSheet(); }
    public Object getProperty(int type, int group, int id) { return getAttribute(type, group, id); }
    public Object getExtension(int id) { return getController(id); }
    public Object getHandler(int id) { return getController(id); }
    /**
     * True only with two or more sheets.
     */
    public boolean hasMultipleSheets() { return getSheetCount() > 1; }
    public boolean hasViews() { return getWindow() != null; }
    public void setCellValue(AuthorInfo sheet, int row, int col, Object value) { sheet.setCellValue(row, col, value); }

    /** The book's data (item tables, e.g. 20 revision records) by data model id; view is the window showing it. */
    public emo.doors.ChartDocument getSheetData(int id) { return new app.model.workbook.BookItems(getWindow(), getModel(id)); }
    public emo.doors.ChartDocument getDocument(int id) { return getSheetData(id); }
    public void setObject(int model, int table, int key, Object item) { putItem(model, table, key, item); }

    /** Starts or stops tracking changes (recording cell changes) by the highlight changes setting (property (600010, 1, 1)). */
    public void updateTracking() {
        // Tracking is on only when attribute (600010, 1, 1) is Boolean.TRUE; any other value turns
        // it off.
        boolean on = Boolean.TRUE.equals(getAttribute(600010, 1, 1));
        setTrackingChanges(on);
        // getController(19) creates the ReviewController if needed, so the cast and getLog always
        // reach a ReviewController.
        app.sheet.edit.RevisionLog log = ((app.sheet.edit.ReviewController) getController(19)).getLog();
        // The log is started only when it is not already active, but stop is called whenever
        // tracking is off, even if the log was never started.
        if (on && !log.isActive()) {
            log.start();
        } else if (!on) {
            log.stop();
        }
    }

    /** Range of rows rows and cols columns from (row, col) on sheet sheet (index; book is the book name): source of a move. */
    public emo.doors.CellAddress createSource(emo.system.AppContext2 app, String book, int sheet, int row, int col, int rows, int cols) {
        // Ends are inclusive: starting at row 3 with 2 rows covers rows 3 to 4.
        emo.doors.CellAddress a = new emo.doors.CellAddress(getSheet(sheet).getName(), row, col, row + rows - 1, col + cols - 1);
        a.setBookName(book);
        return a;
    }

    /** Target of a move, as createSource. */
    public emo.doors.CellAddress createTarget(emo.system.AppContext2 app, String book, int sheet, int row, int col, int rows, int cols) {
        return createSource(app, book, sheet, row, col, rows, cols);
    }

    /** Removes sheet sheet; the current sheet stays (the one before, if the current sheet is removed). */
    public void removeSheet(AuthorInfo sheet) {
        AuthorInfo current = getActiveSheet();
        sheets.remove(sheet);
        // The current sheet is found again by identity if it stays; if it is the one removed, the
        // index is kept and clamped, so the following sheet becomes current, or the new last sheet
        // when the last was removed. Example: removing B from A, B, C with B current makes C
        // current. An empty book leaves the index at 0.
        active = Math.max(0, current == sheet ? Math.min(active, sheets.size() - 1) : sheets.indexOf(current));
    }

    /** Owner of the book (the document in the program): the book itself; its getContext is the program. */
    public Workbook2 getOwner() {
        return this;
    }

    public emo.system.AppContext2 getContext() {
        return getApp();
    }

    public int getActiveIndex() {
        return getActiveSheetIndex();
    }

    /** Selects ranges (CellRange) on the current sheet, as SheetModel.setSelection. */
    public void setSelection(java.util.Vector ranges, boolean scroll) {
        getActiveSheet().setSelection(ranges, scroll);
    }

    /** The book has unsaved edits. */
    private boolean modified;

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /** Whether the book is edited as a table in a text document: books here are all in their own windows. */
    public boolean isTableMode() {
        return false;
    }

    /** Helper for the book file. */
    public app.main.edit.file.FileTools getFileTools() {
        return new app.main.edit.file.FileTools(getApp(), getDocument());
    }

    /**
     * Notice before and after a range's content changes (type: 28 array formula entry); afterwards hands the command to the book's command handler and repaints the view.
     */
    public void fireRangeChange(AuthorInfo[] sheets, Object[] ranges, int type, boolean before, emo.doors.undo.UndoableAction undo) {
        if (!before) {
            // Only the after-notice acts; the ranges are copied into a CellRange array, so every
            // element must be a CellRange.
            emo.doors.CellRange[] r = new emo.doors.CellRange[ranges.length];
            System.arraycopy(ranges, 0, r, 0, r.length);
            runCommand(new emo.ss1.SheetCommand(type, sheets, r, null), undo);
            refresh();
        }
    }

    /** The book's attribute pool (colour table 268435479 and others; table style colours are stored by their index). */
    private final emo.doors.ResourceLib resources = new emo.doors.ResourceLib();

    public emo.doors.ResourceLib getResources() {
        return resources;
    }

    /** Attribute pool holding the book's colour table (as getResources). */
    public emo.doors.ResourceLib getPalette() {
        return resources;
    }

    // ---------------------------------------------------------------- Drag and drop (app.dragdrop.DropHandler)

    public String getActiveSheetName() {
        return getActiveSheet().getName();
    }

    /** Numbers of the sheets (unique in the program), in order. */
    public int[] getSheetIds() {
        int[] ids = new int[sheets.size()];
        for (int i = 0; i < ids.length; i++) {
            // Numbers come from object identity, so they stay the same when sheets are reordered,
            // unlike sheet indexes.
            ids[i] = System.identityHashCode(sheets.get(i));
        }
        return ids;
    }

    /** Selected sheets: the current sheet. */
    public AuthorInfo[] getSelectedSheets() {
        return new AuthorInfo[] {getActiveSheet()};
    }

    /** Moves the current sheet before sheet index. */
    public void moveSheets(int index) {
        AuthorInfo sheet = getActiveSheet();
        // index counts positions before the current sheet is taken out, so a later target is
        // reduced by one. Example: A, B, C, D with A current and index 3 gives to = 2, so the
        // order becomes B, C, A, D; the result is clamped to the list.
        int from = sheets.indexOf(sheet), to = Math.max(0, Math.min(index > from ? index - 1 : index, sheets.size() - 1));
        sheets.remove(from);
        sheets.add(to, sheet);
        active = to;
        refresh();
    }

    /** Copies the current sheet before sheet index. */
    public void copySheets(int index) {
        copySheet(getActiveSheet(), index);
        refresh();
    }

    /** Copies the cells and formats of sheet sheet (possibly in another book) as sheet index of this book, with a unique name. */
    public AuthorInfo copySheet(AuthorInfo sheet, int index) {
        String name = sheet.getName();
        // Each candidate is built from the original name, so "Data" becomes "Data (2)", then "Data
        // (3)" if that is also taken.
        for (int n = 2; java.util.Arrays.asList(getSheetNames()).contains(name); n++) {
            name = sheet.getName() + " (" + n + ")";
        }
        AuthorInfo copy = new AuthorInfo(this, name);
        for (java.util.Map.Entry<Long, Object> e : sheet.getCells().entrySet()) {
            // CellData values are cloned; any other value is shared by reference between the two
            // sheets.
            copy.getCells().put(e.getKey(), e.getValue() instanceof emo.doors.CellData ? ((emo.doors.CellData) e.getValue()).clone() : e.getValue());
        }
        copy.getCellGrid().restore(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE, sheet.getCellGrid().snapshot(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE));
        // The insert position is clamped to 0 to size, so an out-of-range index places the copy
        // first or last.
        sheets.add(Math.max(0, Math.min(index, sheets.size())), copy);
        app.spreadsheet.engine.calc.Formula.recalculate(this);
        return copy;
    }

    /** Check before moving sheets: when the book's structure is protected, warns and returns message w10013, else null. */
    public Object checkSheets(AuthorInfo[] sheets, Object target, boolean move, int flags) {
        // Blocks only moves; a copy (move false) passes even when the structure is locked.
        if (move && isStructureLocked()) {
            emo.system.MessageBox.show("w10013");
            return "w10013";
        }
        return null;
    }

    /** Check before putting sheets in: when this book's structure is protected, warns and returns w10013, else null. */
    public Object checkTarget(Object range, Object at, AuthorInfo[] sheets, Object data, boolean move, int flags, boolean show) {
        // show only controls the message box; the message key is returned either way.
        if (isStructureLocked()) {
            if (show) {
                emo.system.MessageBox.show("w10013");
            }
            return "w10013";
        }
        return null;
    }

    /** Whether sheet tabs are crowded (only some shown): the tab bar here shows all tabs. */
    public boolean isCompressed() {
        return false;
    }

    /** Whether in user (form) mode: books here are always in edit mode. */
    public boolean isUserMode() {
        return false;
    }

    /** Whether the book's structure is protected (the structure bit of book protection). */
    public boolean isStructureLocked() {
        int[] flags = (int[]) getAttribute(0, 1, 11);
        // Tests bit 0 of flags[0]: flags[0] = 2 makes isProtected true but isStructureLocked
        // false.
        return flags != null && (flags[0] & 1) != 0;
    }

    /** Feedback following the pointer while dragging: that of the sheet view in this book's window. */
    public app.sheet.bar.drag.DragFeedback getDragWindow() {
        return app.sheet.view.AppContext2.of(getWindow()).getDragFeedback();
    }

    /** Document showing this book (as getDocument). */
    public emo.doors.Document2 getBinder() {
        return getDocument();
    }

    // ---- Data sheets of tables (sheets of engine.data.sheet.TableBook, the book of a text document, are its tables' data sheets)

    /** Sheet with number id, null if none. */
    public AuthorInfo getTable(int id) {
        for (int i = 0; i < getSheetCount(); i++) {
            // Sheet ids are indexes, so this returns sheet id for 0 to count - 1 and null
            // otherwise.
            if (getSheet(i).getId() == id) {
                return getSheet(i);
            }
        }
        return null;
    }

    public AuthorInfo getTableSheet(int id) {
        return getTable(id);
    }

    /** Sheet index, null if none. */
    public AuthorInfo getTableModel(int index) {
        return index >= 0 && index < getSheetCount() ? getSheet(index) : null;
    }

    private engine.data.sheet.LibrarySet library;

    /** Cell attribute pool. */
    public synchronized engine.data.sheet.LibrarySet getLibrarySet() {
        // Synchronized, so concurrent first calls still create only one pool.
        if (library == null) {
            library = new engine.data.sheet.LibrarySet();
        }
        return library;
    }

    public engine.data.sheet.LibrarySet getCellLibrary() {
        return getLibrarySet();
    }

    // ---- For the chart wizard: finding sheets by name, chart sheets, the book's chart records (emo.doors.BookBinder)

    /** Sheet named name, null if none. */
    public AuthorInfo getSheet(String name) { for (AuthorInfo s : sheets) if (s.getName().equals(name)) return s; return null; }
    /**
     * Names are compared with equals, so matching is case-sensitive and the first sheet with that
     * name wins.
     */
    public AuthorInfo getSheetByName(String name) { return getSheet(name); }
    /**
     * Ids here are list positions; out-of-range ids give null.
     */
    public AuthorInfo getSheetById(int id) { return id >= 0 && id < sheets.size() ? sheets.get(id) : null; }
    public Workbook2 getWorkbook() { return this; }
    public Workbook2 getOwnerBook() { return this; }
    public Workbook2 getStorage() { return this; }
    /** Macro record (SeriesReference parses formulas with it). */
    public Workbook2 getEnvironment() { return this; }
    public boolean isMacroRecording() { return getContext().isRecording(); }
    public boolean isRecordingMacro() { return isMacroRecording(); }
    public emo.doors.BookBinder getDocumentTable() { return emo.doors.BookBinder.of(this); }
    public String getLocaleName() { return getName(); }
    public int getBookId() { return getBookIndex(); }
    /**
     * Both book ids are the book's window index, -1 when no window shows it.
     */
    public int getActiveBookId() { return getBookIndex(); }
    /** Books here are not embedded in other documents and have no parent book. */
    public boolean isEmbedded() { return false; }
    public boolean hasParentBook() { return false; }
    public Workbook2 getHost() { return this; }
    public Workbook2 getParentBook() { return this; }
    public int getViewState() { return getActiveSheetIndex(); }
    /** Chart of sheet sheet (a chart sheet); chart in cell (row, col). */
    public core.sheet.object.ObjectData getChart(int sheet) { return getDocumentTable().getChart(sheet); }
    public void putChart(int sheet, Object chart) { getDocumentTable().putChart(sheet, chart); }
    public void updateChart(int sheet, Object chart) { putChart(sheet, chart); }
    public Object findCellObject(int sheet, int row, int col) { return getDocumentTable().getCellChart(sheet, row, col); }
    /** A new chart sheet (not yet in the book). */
    public AuthorInfo createChartSheet(AuthorInfo near) { AuthorInfo s = new AuthorInfo(this, ""); s.setProperty(AuthorInfo.CHART_SHEET, Boolean.TRUE); return s; }
    /** Adds sheet sheet at the end with name name. */
    public void addSheet(AuthorInfo sheet, String name) { sheet.setName(name); sheets.add(sheet); }
    /**
     * Removes from the last id back to the first, so with ids in ascending order earlier removals
     * do not shift the indexes still to be removed.
     */
    public void removeSheets(int[] ids) { for (int i = ids.length - 1; i >= 0; i--) removeSheet(getSheetById(ids[i])); }
    /** Selects (activates) a sheet: this program only selects the current sheet. */
    public void setSelectedSheets(AuthorInfo[] s) { setActiveSheet(indexOf(s[0])); }
    /**
     * Only the first id or index is used; the others and the flags are ignored.
     */
    public void activateSheets(int[] ids) { setActiveSheet(ids[0]); }
    public void selectSheets(int[] indexes, long flags) { setActiveSheet(indexes[0]); refresh(); }
    public void select(int[] indexes, long flags) { selectSheets(indexes, flags); }
    public void repaintSheets(int[] indexes, long flags) { refresh(); }
    public int[] getSelectedSheetIndexes() { return new int[] {getActiveSheetIndex()}; }
    /** Selects a range of sheet sheet. */
    public void selectRange(Workbook2 book, AuthorInfo sheet, int r1, int c1, int r2, int c2) { setActiveSheet(indexOf(sheet)); sheet.setSelection(new emo.doors.CellRange(r1, c1, r2, c2)); }
    /** Whether range range may be changed: the reason (message number) when the sheet is protected, else null. */
    public Object checkEdit(AuthorInfo sheet, emo.doors.CellRange range, int kind) { return sheet != null && sheet.isProtected() ? "w11393" : null; }

    /** List edits (create list, resize list, apply table style of app.format.menu): {name, edit}, recorded in the undo record. */
    public static final int LIST_EDIT = 904;
    /** Lists in the book (g.border.style.MergeInfo). */
    private java.util.Vector<Object> elements = new java.util.Vector<Object>();
    /**
     * Both getter and setter copy, so callers never share the stored vector.
     */
    public java.util.Vector getElements() { return new java.util.Vector<Object>(elements); }
    public void setElements(java.util.Vector list) { elements = new java.util.Vector<Object>(list); }
    /** The book itself (owner of its list edits); getSheetList is the list of sheets (getSheetAt). */
    public Workbook2 getStore() { return this; }
    public Workbook2 getSheetList() { return this; }
    /** Sheets being edited of a shared book (none when not shared). */
    public java.util.Vector<AuthorInfo> getAuthors() { return isShared() ? getSheets() : new java.util.Vector<AuthorInfo>(); }
    /** The book's model (for the pivot table field list): itself; getInfos gives the sheets. */
    public Workbook2 getModel() { return this; }
    /**
     * Built from the copy that getSheets returns, so the array does not change when sheets are
     * added or removed.
     */
    public AuthorInfo[] getInfos() { return getSheets().toArray(new AuthorInfo[0]); }
    /** All sheets, in order (the same as getSheets: this program has no hidden kinds of sheet). */
    public java.util.Vector<AuthorInfo> getAllSheets() { return getSheets(); }
    /** The program that holds the workbook (its open documents: getDocumentManager). */
    public emo.system.AppContext2 getMainControl() { return getApp(); }
    /** Sheet number index. */
    public AuthorInfo getModelAt(int index) { return getSheet(index); }
}
