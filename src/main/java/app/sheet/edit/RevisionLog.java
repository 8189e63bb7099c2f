/*
 * Tracks cell edits as revisions by diffing snapshots. start copies every sheet into baseline, and
 * each change of the attached view's model calls sync. sync compares every sheet with its
 * baseline, stores one RevisionRecord per differing cell in item table 20 under the next free
 * number, then makes the new snapshot the baseline. Cells are keyed by a long holding the row in
 * the high 32 bits and the column in the low 32 bits. The reject methods and moved rewrite the
 * baseline after changing cells, so their own changes are never recorded. The object is also the
 * view's border, which frames each shown record on the active sheet.
 */
package app.sheet.edit;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.model.data.RevisionRecord;
import app.model.sheet.FormulaCell;
import app.spreadsheet.engine.calc.Formula;

import emo.commonkit.EditFlags;
import emo.doors.CellRange;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Cell changes under track changes: on start keeps each sheet's values as the base; edits in the view (and each look at revisions) are compared with it,
 * each changed cell records a "修订单元格" revision in the book's item table 20, and the new value becomes the base. When highlighted on screen,
 * changed cells (revisions shown) get a frame and a corner mark in the view. Also review (accept, reject) and listing revisions on the "日志" sheet.
 */
public class RevisionLog implements TableModelListener, PropertyChangeListener, Border {
    /** Name of the sheet listing the revisions. */
    public static final String LOG_SHEET = "日志";

    private final Workbook2 book;

    /** Base values of each sheet, by sheet. */
    private final Map<AuthorInfo, Map<Long, Object>> baseline = new HashMap<AuthorInfo, Map<Long, Object>>();

    /**
     * The view carrying the listeners and border. It is null until attach finds a window, and stop
     * sets it back to null so a later start can attach again.
     */
    private JTable table;

    /**
     * Set by start and cleared by stop; sync and resync do nothing while it is false.
     */
    private boolean active;

    public RevisionLog(Workbook2 book) {
        this.book = book;
    }

    /** Restorable form of a cell's value: a formula is its text. */
    private static Object value(Object v) {
        return v instanceof FormulaCell ? ((FormulaCell) v).getFormula() : v;
    }

    /**
     * Copies the sheet's current cells into a new map converted through value, so later edits to
     * the sheet leave the returned map as it was; that is what lets it serve as a baseline.
     */
    private Map<Long, Object> snapshot(AuthorInfo sheet) {
        Map<Long, Object> m = new HashMap<Long, Object>();
        for (Map.Entry<Long, Object> e : sheet.getCells().entrySet()) {
            m.put(e.getKey(), value(e.getValue()));
        }
        return m;
    }

    /** Starts recording: current values become the base; listens to edits in the book's window. */
    public void start() {
        active = true;
        // Old bases are dropped, so changes made while not recording are never reported.
        baseline.clear();
        for (AuthorInfo sheet : book.getSheets()) {
            baseline.put(sheet, snapshot(sheet));
        }
        attach();
    }

    /** Stops recording. */
    public void stop() {
        active = false;
        baseline.clear();
        // Removes the listener from the model in place now, which after a sheet switch is the one
        // propertyChange subscribed to.
        if (table != null) {
            table.getModel().removeTableModelListener(this);
            table.removePropertyChangeListener("model", this);
            table.setBorder(null);
            table = null;
        }
    }

    public boolean isActive() {
        return active;
    }

    private void attach() {
        // Attaches once, so a second start or sync adds no duplicate listeners. Without a window
        // nothing is attached; sync still records but does not repaint.
        if (table == null && book.getWindow() != null) {
            table = (JTable) book.getWindow().getView();
            table.getModel().addTableModelListener(this);
            table.addPropertyChangeListener("model", this);
            table.setBorder(this);
        }
    }

    /** Records cells that differ from the base as revisions (not while changing the document by revisions). */
    public void sync() {
        // While the flag is set, changes are skipped without touching the baseline; rejectCell and
        // resync bring the baseline in line themselves.
        if (!active || EditFlags.applyingRevision) {
            return;
        }
        attach();
        for (AuthorInfo sheet : book.getSheets()) {
            // The log sheet is filled by showList and never diffed, so listing revisions records
            // none.
            if (LOG_SHEET.equals(sheet.getName())) {
                continue;
            }
            // A sheet with no baseline starts from empty, so every cell it holds counts as
            // changed.
            Map<Long, Object> base = baseline.computeIfAbsent(sheet, s -> new HashMap<Long, Object>());
            Map<Long, Object> now = snapshot(sheet);
            // The union of both key sets catches added, changed and cleared cells. TreeSet orders
            // the keys by row, then column, so B1 (key 1) is numbered before A2 (key 1 << 32).
            java.util.TreeSet<Long> keys = new java.util.TreeSet<Long>(base.keySet());
            keys.addAll(now.keySet());
            for (Long k : keys) {
                // Compares only the shown text: text turned into a number on entry (e.g. "1.5" to 1.5) is no revision
                if (!Formula.display(base.get(k)).equals(Formula.display(now.get(k)))) {
                    // The next free number is one above the highest key in item table 20, or 1
                    // when the table is empty; for example, keys 1 and 4 give 5. It is recomputed
                    // for each cell because putItem adds to the table.
                    int key = 1;
                    for (Integer id : book.itemTable(20).keySet()) {
                        key = Math.max(key, id + 1);
                    }
                    // The key is split back into row (high half) and column (low half); the old
                    // value is null for a newly filled cell.
                    RevisionRecord r = RevisionRecord.cell(key, book.indexOf(sheet), (int) (k >> 32), (int) (long) k, base.get(k), now.get(k));
                    book.putItem(0, 20, key, r);
                    // Only highlighted records join the controller's shown list, which paintBorder
                    // draws.
                    if (isHighlighted(r)) {
                        ((ReviewController) book.getController(19)).addRecord(r);
                    }
                }
            }
            // Replacing the baseline after each sheet means each difference is recorded only once.
            baseline.put(sheet, now);
        }
        if (table != null) {
            table.repaint();
        }
    }

    private Object setting(int id) {
        return book.getAttribute(600010, 1, id);
    }

    /**
     * Whether revision r is highlighted on screen by the highlight changes settings (book property (600010, 1, n)): when tracking, showing on screen,
     * and matching the chosen time (1 since last save, 2 not yet reviewed), reviser (1 everyone but me, 2 and up the revisers in setting 12) and where (range of setting 10).
     */
    public boolean isHighlighted(RevisionRecord r) {
        if (!book.isTrackingChanges() || Boolean.FALSE.equals(setting(6)) || r.isRejected()) {
            return false;
        }
        // A time or reviser filter applies only when its switch (setting 2 or 3) is true and its
        // choice (setting 8 or 9) is an Integer; otherwise it is 0, meaning no filter.
        int time = Boolean.TRUE.equals(setting(2)) && setting(8) instanceof Integer ? (Integer) setting(8) : 0;
        int who = Boolean.TRUE.equals(setting(3)) && setting(9) instanceof Integer ? (Integer) setting(9) : 0;
        String me = emo.system.AppContext2.getInstance(null).getSettings().getUserName();
        java.io.File file = book.getFile();
        // && binds tighter than ||. Time 1 hides records older than the file's last modification,
        // and a book with no file hides nothing. Time 2 hides processed records.
        if (time == 1 && file != null && r.getTime() < file.lastModified() || time == 2 && r.isProcessed()) {
            return false;
        }
        // Who 1 hides the current user's own records; who 2 or more keeps only records whose
        // author equals setting 12.
        if (who == 1 && r.getAuthor().equals(me) || who >= 2 && !r.getAuthor().equals(setting(12))) {
            return false;
        }
        // With switch 4 on and a CellRange[] in setting 10, the record must be on sheet setting 13
        // and cross one of those ranges. matches gets start 0, scope 1 and end -1, so number and
        // review state don't filter.
        Object where = setting(10);
        return !Boolean.TRUE.equals(setting(4)) || !(where instanceof CellRange[])
            || Objects.equals(setting(13), r.getSheetId()) && matches(r, 0, 1, -1, (CellRange[]) where);
    }

    /** All revisions, by number. */
    public List<RevisionRecord> records() {
        List<RevisionRecord> list = new ArrayList<RevisionRecord>();
        // Copying into a TreeMap orders the records by number; entries that are not
        // RevisionRecords are skipped.
        for (Object o : new java.util.TreeMap<Integer, Object>(book.itemTable(20)).values()) {
            if (o instanceof RevisionRecord) {
                list.add((RevisionRecord) o);
            }
        }
        return list;
    }

    /** Revisions not yet rejected that changed the same cell after revision record (rejected too when record is), by number. */
    public Vector<RevisionRecord> related(RevisionRecord record) {
        Vector<RevisionRecord> v = new Vector<RevisionRecord>();
        for (RevisionRecord r : records()) {
            if (r.getId() > record.getId() && !r.isRejected() && r.getType().equals(record.getType())
                && r.getSheetId() == record.getSheetId() && same(r.getRange(), record.getRange())) {
                v.add(r);
            }
        }
        return v;
    }

    private static boolean same(CellRange a, CellRange b) {
        // A null on either side never matches, so a record without a range has no related records.
        return a != null && b != null && a.getStartRow() == b.getStartRow() && a.getStartCol() == b.getStartCol()
            && a.getEndRow() == b.getEndRow() && a.getEndCol() == b.getEndCol();
    }

    /** Description of a revision's action, e.g. "单元格 Sheet1!A1 从“1”更改为“2”。". */
    public String actionText(RevisionRecord r) {
        CellRange c = r.getRange();
        // A null range leaves only the sheet name followed by "!".
        String where = book.getSheet(r.getSheetId()).getName() + "!"
            + (c == null ? "" : Formula.rangeText(c.getStartRow(), c.getStartCol(), c.getEndRow(), c.getEndCol(), false));
        if (r.getType().equals("修订单元格")) {
            return "单元格 " + where + " 从“" + text(r.getOldValue()) + "”更改为“" + text(r.getNewValue()) + "”。";
        }
        CellRange t = r.getTargetRange();
        // A target sheet below 0 means the target is on the source sheet.
        return r.getType() + " " + where + (t == null ? "" : " 到 " + book.getSheet(r.getTargetSheetId() < 0 ? r.getSheetId()
            : r.getTargetSheetId()).getName() + "!" + Formula.rangeText(t.getStartRow(), t.getStartCol(), t.getEndRow(), t.getEndCol(), false)) + "。";
    }

    private static String text(Object v) {
        return v == null ? "<空白>" : v instanceof String ? (String) v : Formula.display(v);
    }

    /**
     * Whether revision r is in the review scope: numbers start to end (end below 0 for no limit), only unreviewed ones when scope is 0,
     * and only those crossing one of ranges when it is not null.
     */
    public boolean matches(RevisionRecord r, int start, int scope, int end, CellRange[] ranges) {
        // For example, start 0, end -1 and scope 1 keep every record, while scope 0 also drops
        // processed and rejected ones.
        if (r.getId() < start || end >= 0 && r.getId() > end || scope == 0 && (r.isProcessed() || r.isRejected())) {
            return false;
        }
        if (ranges == null) {
            return true;
        }
        CellRange c = r.getRange();
        for (CellRange x : ranges) {
            // The end row and column of a single cell reference may be -1: the range is then the start cell
            if (c != null && c.getStartRow() <= Math.max(x.getStartRow(), x.getEndRow()) && x.getStartRow() <= c.getEndRow()
                && c.getStartCol() <= Math.max(x.getStartCol(), x.getEndCol()) && x.getStartCol() <= c.getEndCol()) {
                return true;
            }
        }
        return false;
    }

    /** Rejects a cell revision: the cell gets its old value back (this change is not recorded as a revision). */
    public boolean rejectCell(RevisionRecord r) {
        CellRange c = r.getRange();
        AuthorInfo sheet = book.getSheet(r.getSheetId());
        // Only the start cell is written, so this restores a single cell.
        sheet.setCellValue(c.getStartRow(), c.getStartCol(), r.getOldValue());
        Map<Long, Object> base = baseline.get(sheet);
        if (base != null) {
            // Same key layout as snapshot; the mask keeps a negative column from spilling into the
            // row half.
            long k = ((long) c.getStartRow() << 32) | (c.getStartCol() & 0xffffffffL);
            // The base gets the value as the sheet now holds it, so the next sync sees no
            // difference. A null old value means the cell was empty, so its key is dropped.
            if (r.getOldValue() == null) {
                base.remove(k);
            } else {
                base.put(k, value(sheet.getCellValue(c.getStartRow(), c.getStartCol())));
            }
        }
        return true;
    }

    /** Rejects a range move: moves the target range back. */
    public boolean rejectMove(RevisionRecord r) {
        CellRange from = r.getRange(), to = r.getTargetRange();
        // Blocks of different size can't be moved back, so the reject fails and nothing changes.
        if (from == null || to == null || from.getRowCount() != to.getRowCount() || from.getColumnCount() != to.getColumnCount()) {
            return false;
        }
        ((ReviewController) book.getController(19)).moveAreaBetween(r.getSheetId(), r.getTargetSheetId() < 0 ? r.getSheetId()
            : r.getTargetSheetId(), to.getStartRow(), to.getStartCol(), to.getRowCount(), to.getColumnCount(), from.getStartRow(), from.getStartCol());
        // The moved values become the baseline, so moving them back is not recorded as a revision.
        resync();
        return true;
    }

    /** Rejects moving a sheet's content to another sheet: moves it back to the old sheet. */
    public boolean rejectSheetMove(RevisionRecord r) {
        // With no target sheet there is nothing to move back. Otherwise the whole sheet, MAX_ROW +
        // 1 rows by MAX_COLUMN + 1 columns from the first cell, goes from the target sheet back to
        // the source sheet.
        if (r.getTargetSheetId() < 0) {
            return false;
        }
        ((ReviewController) book.getController(19)).moveAreaBetween(r.getSheetId(), r.getTargetSheetId(), 0, 0,
            emo.doors.SheetBounds.MAX_ROW + 1, emo.doors.SheetBounds.MAX_COLUMN + 1, 0, 0);
        resync();
        return true;
    }

    /** After the document is changed by revisions, current values become the base (those changes are not revisions). */
    private void resync() {
        if (active) {
            for (AuthorInfo sheet : book.getSheets()) {
                baseline.put(sheet, snapshot(sheet));
            }
        }
    }

    /**
     * After a range moves, revisions kept in the moved range of sheet fromSheet move with it to (toRow, toCol) of sheet toSheet.
     */
    public void moved(int toSheet, int fromSheet, int fromRow, int fromCol, int rows, int cols, int toRow, int toCol) {
        for (RevisionRecord r : records()) {
            CellRange c = r.getRange();
            // Only records lying wholly inside the moved block follow it; records partly outside
            // keep their place.
            if (r.getSheetId() == fromSheet && c != null && c.getStartRow() >= fromRow && c.getEndRow() < fromRow + rows
                && c.getStartCol() >= fromCol && c.getEndCol() < fromCol + cols) {
                // Each bound keeps its offset inside the block. Moving from row 4, col 1 to row
                // 10, col 0 puts a record at row 5, col 2 at row 11, col 1. The record is stored
                // again under its own number.
                book.putItem(0, 20, r.getId(), r.withSource(toSheet, new emo.doors.CellBounds(c.getStartRow() - fromRow + toRow,
                    c.getStartCol() - fromCol + toCol, c.getEndRow() - fromRow + toRow, c.getEndCol() - fromCol + toCol)));
            }
        }
        resync();
    }

    /** Removes all revisions (when tracking stops). */
    public void clear() {
        // Both item table 20 and the controller's shown list are emptied, so paintBorder draws
        // nothing afterwards.
        book.itemTable(20).clear();
        ((ReviewController) book.getController(19)).getShownRecords().clear();
    }

    /** Lists all revisions on the "日志" sheet (creating that sheet if missing). */
    public void showList() {
        AuthorInfo log = null;
        for (AuthorInfo s : book.getSheets()) {
            // When several sheets have that name, the last one is used.
            log = LOG_SHEET.equals(s.getName()) ? s : log;
        }
        if (log == null) {
            log = book.addSheet(LOG_SHEET);
        }
        // Old rows are dropped first, so a shorter list leaves no leftover rows.
        log.getCells().clear();
        String[] heads = {"编号", "日期", "时间", "修订人", "操作类型", "工作表", "区域", "新值", "旧值"};
        for (int c = 0; c < heads.length; c++) {
            log.setCellText(0, c, heads[c]);
        }
        int row = 1;
        for (RevisionRecord r : records()) {
            CellRange c = r.getRange();
            java.util.Date d = new java.util.Date(r.getTime());
            // The number is a double, so it is stored as a numeric cell. Date and time format the
            // record's millisecond time in the default time zone.
            Object[] cells = {(double) r.getId(), new java.text.SimpleDateFormat("yyyy-MM-dd").format(d),
                new java.text.SimpleDateFormat("HH:mm").format(d), r.getAuthor(), r.getType(), book.getSheet(r.getSheetId()).getName(),
                c == null ? "" : Formula.rangeText(c.getStartRow(), c.getStartCol(), c.getEndRow(), c.getEndCol(), false),
                text(r.getNewValue()), text(r.getOldValue())};
            for (int i = 0; i < cells.length; i++) {
                // Each value is written straight into the cell map with the row << 32 | column
                // key, so column i of data row row.
                log.getCells().put(((long) row << 32) | i, cells[i]);
            }
            row++;
        }
        book.refresh();
    }

    /** Removes the "日志" sheet. */
    public void hideList() {
        for (AuthorInfo s : book.getSheets()) {
            if (LOG_SHEET.equals(s.getName())) {
                book.removeSheet(s);
            }
        }
        // The window's sheet tabs only grow: remove the extra tabs
        for (Component c : book.getWindow() == null ? new Component[0] : book.getWindow().getComponents()) {
            // Removes the tab at index getSheetCount until the tab count equals the sheet count;
            // for example, 4 tabs and 3 sheets removes the tab at index 3.
            while (c instanceof javax.swing.JTabbedPane && ((javax.swing.JTabbedPane) c).getTabCount() > book.getSheetCount()) {
                ((javax.swing.JTabbedPane) c).removeTabAt(book.getSheetCount());
            }
        }
        book.refresh();
    }

    // ---------------------------------------------------------------- Highlighting on screen

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        JTable t = (JTable) c;
        // Drawing on a copy keeps the color and stroke out of the table's own painting; the copy
        // is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setColor(new Color(0, 90, 200));
        g2.setStroke(new BasicStroke(1.5f));
        int sheet = book.indexOf(book.getActiveSheet());
        // Iterates a copy, so the shown list may change while painting.
        for (RevisionRecord r : new ArrayList<RevisionRecord>(((ReviewController) book.getController(19)).getShownRecords())) {
            CellRange range = r.getRange();
            // Records off the active sheet, rejected records, records without a range, and ranges
            // beyond the table's rows or columns are not drawn.
            if (r.getSheetId() != sheet || range == null || r.isRejected() || range.getEndRow() >= t.getRowCount()
                || range.getEndCol() >= t.getColumnCount()) {
                continue;
            }
            // The union of the start and end cell rectangles covers the whole range.
            Rectangle a = t.getCellRect(range.getStartRow(), range.getStartCol(), true)
                .union(t.getCellRect(range.getEndRow(), range.getEndCol(), true));
            // The rectangle is inset one pixel and shrunk by three, so the 1.5-wide stroke stays
            // inside the range. The filled triangle with 6-pixel legs marks the top-left corner.
            g2.drawRect(a.x + 1, a.y + 1, a.width - 3, a.height - 3);
            g2.fillPolygon(new int[] {a.x, a.x + 6, a.x}, new int[] {a.y, a.y, a.y + 6}, 3);
        }
        g2.dispose();
    }

    public Insets getBorderInsets(Component c) {
        // Zero insets: the border paints over the cells without shifting the table's layout.
        return new Insets(0, 0, 0, 0);
    }

    public boolean isBorderOpaque() {
        return false;
    }

    public void tableChanged(TableModelEvent e) {
        // Any change of the view's model diffs the whole book.
        sync();
    }

    /** When the view changes sheet (the table changes model), listens to the new model instead. */
    public void propertyChange(PropertyChangeEvent e) {
        // The old value may be missing on the first set. Moving the listener to the new model lets
        // edits on the newly shown sheet still reach sync.
        if (e.getOldValue() instanceof javax.swing.table.TableModel) {
            ((javax.swing.table.TableModel) e.getOldValue()).removeTableModelListener(this);
        }
        ((javax.swing.table.TableModel) e.getNewValue()).addTableModelListener(this);
    }
}
