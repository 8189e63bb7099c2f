/*
 * Tracks one cell-range drag inside a sheet view: isInlineDrag records the selected range and
 * where in it the pointer was pressed, locate and repaintMark turn pointer positions into a drop
 * range painted as a mark, and moveRange performs the drop as one undoable action. Drop places are
 * packed into a long (row high, column low) and unpacked with a shift and a char cast. source is
 * cleared after a drop or deactivation, so moveRange does nothing without a fresh isInlineDrag.
 */
package app.sheet.bar.drag;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.sheet.edit.EngineCommands;
import app.sheet.edit.MoveRangeAction;
import app.sheet.edit.ReviewController;
import app.sheet.view.AppContext2;

import emo.doors.CellRange;
import emo.doors.edit.BaseEdit;
import emo.doors.undo.UndoableAction;
import emo.system.DragDataHandler;
import emo.system.MessageBox;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DragSource;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;

/**
 * Feedback for dragging a cell range in the sheet view: on start keeps the range and the cell held, while dragging finds and marks the drop place,
 * on drop moves the range there (copies with Ctrl held), undoably; with track changes the move is recorded as a "移动范围" revision.
 */
public class DragFeedback {
    private final AppContext2 view;

    /** The dragged range, and the offset (rows, columns) of the held cell from the range's top left. */
    private CellRange source;
    /**
     * Offset of the held cell inside the range, used to keep the pointer over the same cell while
     * the range moves.
     */
    private int grabRow, grabCol;

    /** The marked drop range (rows and columns); the mark style (-1 no mark). */
    private CellRange mark;
    /**
     * Set from outside; a negative value suppresses the mark in show.
     */
    private int markMode;

    private boolean active, busy, scrolling;

    /** Last drop place found and the dragger. */
    private long located = -1;
    /**
     * Owner the cached located value was computed for, so repaintMark can reuse it without a
     * pointer.
     */
    private AppContext2 locatedFor;

    public DragFeedback(AppContext2 view) {
        this.view = view;
    }

    /** Whether a cell range of this view is dragged: if so keeps the (selected) range and the held cell. */
    public boolean isInlineDrag() {
        JTable table = view.getTable();
        // The first range in the view's range vector is taken as the dragged range.
        source = (CellRange) view.getRangeVector().get(0);
        Point p = view.getPressPoint();
        int row = p == null ? -1 : table.rowAtPoint(p), col = p == null ? -1 : table.columnAtPoint(p);
        // A press outside the range, or no press point at all (row and column -1), grabs the
        // top-left cell, offset 0,0.
        grabRow = source.contains(row, col) ? row - source.getStartRow() : 0;
        grabCol = source.contains(row, col) ? col - source.getStartColumn() : 0;
        active = true;
        return true;
    }

    /** Whether moving (changing the sheet after the drop). */
    public boolean isBusy() {
        return busy;
    }

    /**
     * The drop place: the cell under pointer p less the held cell's offset from the range's top left; when dragging owner's range the whole range stays in the sheet;
     * row in the high 32 bits, column in the low 16 bits; -1 when p is not on a cell.
     */
    public long locate(AppContext2 owner, Point p, int mode) {
        JTable table = view.getTable();
        int row = table.rowAtPoint(p), col = table.columnAtPoint(p);
        locatedFor = owner;
        // locatedFor is updated even for a miss, so a later repaintMark for this owner clears the
        // mark.
        if (row < 0 || col < 0) {
            return located = -1;
        }
        if (owner == view && source != null) {
            // Clamps the top-left so the whole range fits: with 100 rows, a 5-row range grabbed at
            // offset 2 and the pointer on row 99, row becomes min(97, 95) = 95; on row 1 it
            // becomes max(0, -1) = 0. Other owners and a null owner get the raw cell.
            row = Math.max(0, Math.min(row - grabRow, table.getRowCount() - source.getRowCount()));
            col = Math.max(0, Math.min(col - grabCol, table.getColumnCount() - source.getColumnCount()));
        }
        // The column is unpacked with a char cast, so only its low 16 bits survive.
        return located = ((long) row << 32) | col;
    }

    /** Marks how owner's dragged range looks at the last place found. */
    public void repaintMark(AppContext2 owner) {
        // A result computed for another owner is ignored and the mark is cleared.
        long at = owner == locatedFor ? located : -1;
        // Ranges of this view keep their full size; other owners mark a single cell.
        show(at < 0 ? null : new CellRange((int) (at >> 32), (char) at, (int) (at >> 32) + (owner == view && source != null ? source.getRowCount() - 1 : 0),
            (char) at + (owner == view && source != null ? source.getColumnCount() - 1 : 0)));
    }

    private void show(CellRange r) {
        mark = markMode < 0 ? null : r;
        if (mark != null && scrolling) {
            view.getTable().scrollRectToVisible(view.getTable().getCellRect(mark.getStartRow(), mark.getStartColumn(), true));
        }
        view.getGridPane().repaint();
    }

    /** Outline of the mark in the view; null with no mark. */
    public Rectangle getMarkBounds() {
        if (mark == null) {
            return null;
        }
        JTable table = view.getTable();
        return table.getCellRect(mark.getStartRow(), mark.getStartColumn(), true).union(table.getCellRect(mark.getEndRow(), mark.getEndColumn(), true));
    }

    public void setMarkMode(int mode) {
        markMode = mode;
    }

    public void clearMark() {
        show(null);
    }

    /** Marks the cell at p. */
    public void showAt(Point p) {
        // A null owner skips clamping, and markMode is forced to 0 so show paints even after a
        // negative mode was set.
        long at = locate(null, p, 3);
        markMode = 0;
        show(at < 0 ? null : new CellRange((int) (at >> 32), (char) at, (int) (at >> 32), (char) at));
    }

    /** Pointer while dragging: copy with Ctrl (modifier 0x80), else move. */
    public Cursor updateCursor(boolean inline, int modifiers, boolean drop) {
        // Checks both the passed modifiers and the global DragDataHandler.modifiers; either one
        // with 0x80 gives the copy pointer.
        return (modifiers & 0x80) != 0 || (DragDataHandler.modifiers & 0x80) != 0 ? DragSource.DefaultCopyDrop : DragSource.DefaultMoveDrop;
    }

    public void setActive(boolean active) {
        this.active = active;
        if (!active) {
            // Deactivating drops the source, so later moveRange calls return false until the next
            // isInlineDrag.
            source = null;
            clearMark();
        }
    }

    public void beginDrag() {
        active = true;
    }

    public void endDrag() {
        setActive(false);
    }

    /** Whether the mark scrolls with the sheet while dragging. */
    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    /** Dragging ends (the pointer feedback is no longer shown). */
    public void dispose() {
        setActive(false);
    }

    /**
     * Drops owner's dragged range at p: moves (copies with Ctrl) the cells' values and formats, replacing the target's content
     * (asking first if the option says so, w20121); undoable, and with track changes records a "移动范围" revision. Returns false when dropped in place or cancelled.
     */
    public boolean moveRange(AppContext2 owner, Point p) {
        long at = locate(owner, p, 3);
        // locate runs first, so the cached place is refreshed even when the drop is refused.
        if (owner != view || source == null || !active || at < 0) {
            return false;
        }
        // Target has the source's size with its top left at the located place; a 3x2 source
        // dropped at (10,4) covers rows 10..12 and columns 4..5.
        CellRange from = source, to = new CellRange((int) (at >> 32), (char) at, (int) (at >> 32) + from.getRowCount() - 1, (char) at + from.getColumnCount() - 1);
        // Copy is decided by the global modifiers at drop time.
        boolean copy = (DragDataHandler.modifiers & 0x80) != 0;
        if (to.sameAs(from)) {
            return false;
        }
        AuthorInfo sheet = view.getCurrentSheet();
        Workbook2 book = sheet.getBook();
        // When moving, cells inside the source do not count as occupied since they will be
        // vacated; the prompt is shown only when the option is on, and a result of 2 cancels.
        if (view.getApplication().getOptions().isOverwriteAlert() && occupied(sheet, to, copy ? null : from) && MessageBox.showConfirm("w20121") == 2) {
            return false;
        }
        busy = true;
        try {
            UndoableAction undo = new UndoableAction();
            // The target range edit is added before any change so undo can restore its earlier
            // content.
            undo.addEdit(new emo.ss1.undo.CellRangeEdit(sheet, to.getStartRow(), to.getStartColumn(), to.getEndRow(), to.getEndColumn()));
            if (copy) {
                copyArea(sheet, from, to);
            } else {
                ReviewController review = (ReviewController) book.getController(19);
                review.moveArea(from.getStartRow(), from.getStartColumn(), from.getRowCount(), from.getColumnCount(), to.getStartRow(), to.getStartColumn());
                // With change tracking on, and not while ReviewController is restoring, the move
                // is recorded through a revision from EngineCommands.track; otherwise a plain edit
                // replays the move.
                if (book.isTrackingChanges() && !ReviewController.restoring) {
                    undo.addEdit(new MoveRangeAction(book, EngineCommands.track(book, "移动范围", sheet.getSheetIndex(), -1, from, to)));
                } else {
                    undo.addEdit(new BaseEdit() {
                        @Override
                        public boolean undo() {
                            // Undo moves the cells from to back to from after the base undo
                            // succeeds; redo repeats the move from from to to.
                            return super.undo() && move(review, to, from);
                        }

                        @Override
                        public boolean redo() {
                            return super.redo() && move(review, from, to);
                        }
                    });
                }
            }
            // The compound edit is ended before the window receives it under the copy or move
            // label.
            undo.end();
            view.getWindow().addEdit(undo, copy ? "复制单元格" : "移动单元格");
            view.selectRange(to);
            source = null;
            return true;
        } finally {
            busy = false;
        }
    }

    private static boolean move(ReviewController review, CellRange from, CellRange to) {
        review.moveArea(from.getStartRow(), from.getStartColumn(), from.getRowCount(), from.getColumnCount(), to.getStartRow(), to.getStartColumn());
        return true;
    }

    /** Whether range r (not counting range except) has non-empty cells. */
    private static boolean occupied(AuthorInfo sheet, CellRange r, CellRange except) {
        // Cell keys hold the row in the high 32 bits and the column in the low 32 bits.
        for (Long k : sheet.getCells().keySet()) {
            int row = (int) (k >> 32), col = (int) (long) k;
            // Stops at the first non-empty cell found in r outside except.
            if (r.contains(row, col) && (except == null || !except.contains(row, col))) {
                return true;
            }
        }
        return false;
    }

    /** Copies the values (a copy of each formula cell) and formats of range from to range to (same size). */
    static void copyArea(AuthorInfo sheet, CellRange from, CellRange to) {
        // Shift applied to every cell: from at (2,3) and to at (5,3) give dr = 3, dc = 0, so cell
        // (2,4) lands on (5,4).
        int dr = to.getStartRow() - from.getStartRow(), dc = to.getStartColumn() - from.getStartColumn();
        Map<Long, Object> values = new HashMap<Long, Object>();
        for (Map.Entry<Long, Object> e : sheet.getCells().entrySet()) {
            int row = (int) (e.getKey() >> 32), col = (int) (long) (long) e.getKey();
            if (from.contains(row, col)) {
                // CellData values are cloned so source and target do not share one object; other
                // values are reused.
                Object v = e.getValue() instanceof emo.doors.CellData ? ((emo.doors.CellData) e.getValue()).clone() : e.getValue();
                values.put(((long) (row + dr) << 32) | (col + dc), v);
            }
        }
        // The format grid is addressed one higher than the cell map, hence the +1 on every
        // coordinate.
        Map<long[], engine.sheet.model.CellEntry> formats = sheet.getCellGrid().snapshot(from.getStartRow() + 1, from.getStartColumn() + 1,
            from.getEndRow() + 1, from.getEndColumn() + 1), moved = new java.util.LinkedHashMap<long[], engine.sheet.model.CellEntry>();
        for (Map.Entry<long[], engine.sheet.model.CellEntry> e : formats.entrySet()) {
            moved.put(new long[] {e.getKey()[0] + dr, e.getKey()[1] + dc}, e.getValue());
        }
        // Values and formats were read into new maps first, so clearing the target cannot lose
        // source cells when the two ranges overlap.
        sheet.clearRange(to.getStartRow(), to.getStartColumn(), to.getEndRow(), to.getEndColumn());
        sheet.getCells().putAll(values);
        sheet.getCellGrid().restore(to.getStartRow() + 1, to.getStartColumn() + 1, to.getEndRow() + 1, to.getEndColumn() + 1, moved);
        // Formulas of the whole book are recalculated after the copy.
        app.spreadsheet.engine.calc.Formula.recalculate(sheet.getBook());
    }
}
