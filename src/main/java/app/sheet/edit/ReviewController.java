/*
 * Revision display and review for one book, reached from the book as controller 19. It keeps the
 * records currently shown, a nesting counter for batched repaints and a lazily built RevisionLog
 * to which most review actions delegate. Static members serve callers without an instance:
 * removeShareProtection lifts share protection from every sheet, isDisplayed and removeRecord
 * decide and change what is shown, and restoring stops shiftCells from recording revisions while a
 * move is undone. moveAreaBetween moves cell values and formats between sheets and recalculates
 * the book.
 */
package app.sheet.edit;

import app.core.model.AuthorInfo;
import app.core.model.RangePermission;
import app.core.model.Workbook2;
import app.sheet.security.SheetProtection;

/**
 * Revisions of a book (module 19): undoing share protection, batch updates of the revision display.
 */
public class ReviewController {
    /** Password of the whole-sheet range on each sheet while a shared book is protected. */
    public static final String SHARE_PASSWORD = "保护共享工作簿";

    private int updating;

    /**
     * Unprotects a shared book: removes the share protection password and the whole-sheet ranges added to each sheet, and unprotects those sheets.
     */
    public static void removeShareProtection(Workbook2 book) {
        // Clears book attribute (0, 1, 15) before the sheets are visited.
        book.setAttribute(0, 1, 15, null);
        for (AuthorInfo sheet : book.getSheets()) {
            SheetProtection p = (SheetProtection) sheet.getProperty(0);
            RangePermission[] ranges = p == null ? null : p.getRanges();
            int n = ranges == null ? 0 : ranges.length;
            // The share range is expected last; it is dropped only when its password matches and
            // the protection lifts with an empty password, and n > 0 guards the index for sheets
            // without ranges.
            if (n > 0 && ranges[n - 1].checkPassword(SHARE_PASSWORD) && p.unprotect("")) {
                // Keeps all ranges but the last, so a sheet with 3 ranges keeps the first 2;
                // commit applies the change.
                p.setRanges(java.util.Arrays.copyOf(ranges, n - 1));
                p.commit();
            }
        }
    }

    /**
     * Starts a batch of revision display changes.
     */
    public void beginUpdate() {
        // Calls nest and each must be paired with endUpdate.
        updating++;
    }

    /**
     * Ends a batch of changes; repaints the view when the outermost ends.
     */
    public void endUpdate() {
        // Repaints only when the count returns to zero, so nested batches repaint once.
        if (--updating == 0) {
            emo.commonkit.ViewRefresher.of(null).reset();
        }
    }

    /** The book holding the revisions. */
    private Workbook2 book;

    /** True while undoing a revision's move (such moves are not recorded as revisions). */
    public static boolean restoring;

    /** Revisions shown. */
    private final java.util.List<app.model.data.RevisionRecord> shown = new java.util.ArrayList<app.model.data.RevisionRecord>();

    public ReviewController(Workbook2 book) {
        this.book = book;
    }

    /** Revisions shown. */
    public java.util.List<app.model.data.RevisionRecord> getShownRecords() {
        return shown;
    }

    /** Shows revision record. */
    public void addRecord(app.model.data.RevisionRecord record) {
        // A record equal to one already shown is ignored, so each shows once.
        if (!shown.contains(record)) {
            shown.add(record);
        }
    }

    /** Stops showing revision record (in the book's revision controller). */
    public static void removeRecord(Workbook2 book, app.model.data.RevisionRecord record) {
        ((ReviewController) book.getController(19)).shown.remove(record);
    }

    /** Whether revision record is shown: when the book tracks changes and highlighting on screen is not off (property (2,0,9)). */
    public static boolean isDisplayed(app.model.data.RevisionRecord record, Workbook2 book) {
        // An absent attribute counts as highlighting on; only an explicit Boolean.FALSE turns it
        // off.
        return book.isTrackingChanges() && !Boolean.FALSE.equals(book.getAttribute(2, 0, 9));
    }

    /** Repaints the book's view. */
    public void refresh() {
        book.refresh();
    }

    /** Moves the cells (values and formats) of rows rows and cols columns from (fromRow, fromCol) of the current sheet to (toRow, toCol). */
    public void moveArea(int fromRow, int fromCol, int rows, int cols, int toRow, int toCol) {
        int sheet = book.getActiveSheetIndex();
        moveAreaBetween(sheet, sheet, fromRow, fromCol, rows, cols, toRow, toCol);
    }

    /**
     * Moves the cells (values and formats) of rows rows and cols columns from (fromRow, fromCol) of sheet fromSheet to (toRow, toCol)
     * of sheet toSheet; the target range's content is replaced.
     */
    public void moveAreaBetween(int toSheet, int fromSheet, int fromRow, int fromCol, int rows, int cols, int toRow, int toCol) {
        AuthorInfo from = book.getSheet(fromSheet), to = book.getSheet(toSheet);
        // Last row and column are clamped to the sheet edge: 5 rows from MAX_ROW - 1 stop at
        // MAX_ROW, so only 2 rows move.
        int lastRow = Math.min(fromRow + rows, emo.doors.SheetBounds.MAX_ROW + 1) - 1, lastCol = Math.min(fromCol + cols, emo.doors.SheetBounds.MAX_COLUMN + 1) - 1;
        java.util.Map<Long, Object> values = new java.util.HashMap<Long, Object>();
        // Formats are snapshot before the source is emptied; the cell grid takes bounds one higher
        // than the cell keys throughout this method.
        java.util.Map<long[], engine.sheet.model.CellEntry> formats = from.getCellGrid().snapshot(fromRow + 1, fromCol + 1, lastRow + 1, lastCol + 1);
        // Iterates a copy of the entries because matching cells are removed during the loop.
        for (java.util.Map.Entry<Long, Object> e : new java.util.ArrayList<java.util.Map.Entry<Long, Object>>(from.getCells().entrySet())) {
            int r = (int) (e.getKey() >> 32), c = (int) (long) e.getKey();
            if (r >= fromRow && r <= lastRow && c >= fromCol && c <= lastCol) {
                // The key is rebuilt with the row in the high 32 bits and the column in the low
                // bits, offset to the target corner.
                values.put(((long) (r - fromRow + toRow) << 32) | (c - fromCol + toCol), e.getValue());
                from.getCells().remove(e.getKey());
            }
        }
        // Restoring the source bounds with an empty map leaves no formats there.
        from.getCellGrid().restore(fromRow + 1, fromCol + 1, lastRow + 1, lastCol + 1, new java.util.HashMap<long[], engine.sheet.model.CellEntry>());
        // The target is cleared only after the source is emptied and the values are collected, so
        // content held in the two maps survives even when both ranges overlap on one sheet.
        to.clearRange(toRow, toCol, toRow + lastRow - fromRow, toCol + lastCol - fromCol);
        to.getCells().putAll(values);
        java.util.Map<long[], engine.sheet.model.CellEntry> moved = new java.util.HashMap<long[], engine.sheet.model.CellEntry>();
        for (java.util.Map.Entry<long[], engine.sheet.model.CellEntry> e : formats.entrySet()) {
            // Format keys shift by the same offsets, index 0 being the row and 1 the column.
            moved.put(new long[] {e.getKey()[0] - fromRow + toRow, e.getKey()[1] - fromCol + toCol}, e.getValue());
        }
        to.getCellGrid().restore(toRow + 1, toCol + 1, toRow + lastRow - fromRow + 1, toCol + lastCol - fromCol + 1, moved);
        // Recalculates the whole book once the move is complete.
        app.spreadsheet.engine.calc.Formula.recalculate(book);
    }

    /** Record of cell changes and review of revisions (highlight, accept or reject changes); see RevisionLog. */
    private RevisionLog log;

    public RevisionLog getLog() {
        // Built on first use and reused afterwards.
        if (log == null) {
            log = new RevisionLog(book);
        }
        return log;
    }

    /** Removes the revision marks on screen. */
    public void clearMarks() {
        shown.clear();
        refresh();
    }

    /**
     * These review actions go straight to the RevisionLog from getLog.
     */
    public void clearLog() { getLog().clear(); }
    public void showRevisionList() { getLog().showList(); }
    public void hideRevisionList() { getLog().hideList(); }
    public java.util.Vector<app.model.data.RevisionRecord> getRelatedRevisions(app.model.data.RevisionRecord r) { return getLog().related(r); }
    public String getActionText(app.model.data.RevisionRecord r) { return getLog().actionText(r); }
    public boolean rejectCell(app.model.data.RevisionRecord r) { return getLog().rejectCell(r); }
    public boolean rejectMove(app.model.data.RevisionRecord r) { return getLog().rejectMove(r); }
    public boolean rejectSheetMove(app.model.data.RevisionRecord r) { return getLog().rejectSheetMove(r); }

    /** Decides again which revisions to show by the highlight settings. */
    public void clearCache() {
        shown.clear();
        // Rebuilds the list from scratch in log order, keeping only records the log highlights.
        for (app.model.data.RevisionRecord r : getLog().records()) {
            if (getLog().isHighlighted(r)) {
                shown.add(r);
            }
        }
    }

    /** Whether revision r is in the review scope (see RevisionLog.matches). */
    public boolean matches(app.model.data.RevisionRecord r, int start, int scope, int end, emo.doors.CellRange[] ranges) {
        return getLog().matches(r, start, scope, end, ranges);
    }

    /** Marks revisions related to a rejected one as accepted and reviewed too. */
    public void acceptRelated(java.util.Vector<?> related) {
        // Every element must be a RevisionRecord, or the cast throws ClassCastException.
        for (Object o : related) {
            ((app.model.data.RevisionRecord) o).setApplied(true);
            ((app.model.data.RevisionRecord) o).setProcessed(true);
        }
    }

    /** Highlights revision r: shows its sheet, and the view selects its range. */
    public void highlight(app.model.data.RevisionRecord r) {
        emo.doors.CellRange c = r.getRange();
        // Without a range or a window nothing changes, not even the active sheet.
        if (c == null || book.getWindow() == null) {
            return;
        }
        book.setActiveSheet(r.getSheetId());
        book.refresh();
        javax.swing.JTable t = (javax.swing.JTable) book.getWindow().getView();
        // Selects only when the range's last row and column fall inside the table's current size;
        // otherwise the sheet is still switched and refreshed.
        if (c.getEndRow() < t.getRowCount() && c.getEndCol() < t.getColumnCount()) {
            t.setRowSelectionInterval(c.getStartRow(), c.getEndRow());
            t.setColumnSelectionInterval(c.getStartCol(), c.getEndCol());
            t.scrollRectToVisible(t.getCellRect(c.getStartRow(), c.getStartCol(), true));
        }
    }

    /** Revisions in the range moved from sheet fromSheet to sheet toSheet move with it. */
    public void updateMovedArea(int toSheet, int fromSheet, int fromRow, int fromCol, int rows, int cols, int toRow, int toCol) {
        // Lets revisions follow cells moved by moveAreaBetween.
        getLog().moved(toSheet, fromSheet, fromRow, fromCol, rows, cols, toRow, toCol);
    }

    /** Revisions in the range moved on the current sheet move with it. */
    public void updateMovedRange(int fromRow, int fromCol, int rows, int cols, int toRow, int toCol) {
        int sheet = book.getActiveSheetIndex();
        updateMovedArea(sheet, sheet, fromRow, fromCol, rows, cols, toRow, toCol);
    }
}
