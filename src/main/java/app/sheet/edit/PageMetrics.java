/*
 * Keeps array formula ranges in value table 213 in line with cell inserts and deletes, as sheet
 * extension type 8. checkOperation vetoes any operation of types 2 to 9 that would cut part of a
 * live array range, and applyOperation shifts or drops the stored ranges; both classify each range
 * against the operation through move.
 */
package app.sheet.edit;

import app.core.model.AuthorInfo;

import emo.doors.CellRange;
import emo.doors.SheetBounds;
import emo.doors.undo.UndoList;
import emo.ss1.SheetExtension;
import emo.ss1.SheetOperation;
import emo.system.MessageBox;

/**
 * Array formula ranges on a sheet (extension 8): inserting or deleting cells (operations 2 to 9) moves them with the cells and drops ranges deleted whole;
 * part of an array formula cannot be moved or deleted (w10330).
 */
class PageMetrics extends SheetExtension {
    private final AuthorInfo sheet;

    /** Results of move: the operation touched only part of the range; the range was deleted whole. */
    private static final int CUT = Integer.MIN_VALUE, GONE = Integer.MAX_VALUE;

    PageMetrics(AuthorInfo sheet) {
        this.sheet = sheet;
        sheet.addExtension(this);
    }

    @Override
    public int getType() {
        return 8;
    }

    @Override
    public Object checkOperation(SheetOperation op, boolean showMsg) {
        for (CellRange r : op.getType() >= 2 && op.getType() <= 9 ? op.getRanges() : new CellRange[0]) {
            for (CellRange a : ArrayRangeRules.liveRanges(sheet)) {
                // Only ranges from ArrayRangeRules.liveRanges are checked, and the first partial
                // overlap ends the check, returning the same string that the message shows.
                if (move(op.getType(), r, a) == CUT) {
                    if (showMsg) {
                        MessageBox.show("w10330");
                    }
                    return "w10330";
                }
            }
        }
        return null;
    }

    @Override
    public void applyOperation(SheetOperation op, UndoList undo) {
        // Undo replays and operation types outside 2 to 9 leave the table untouched.
        if (op.isUndo() || op.getType() < 2 || op.getType() > 9) {
            return;
        }
        boolean rows = op.getType() == 2 || op.getType() == 3 || op.getType() == 6 || op.getType() == 7;
        for (CellRange r : op.getRanges()) {
            Object[] rects = sheet.getAttributes().getValues(213);
            for (int i = 0; rects != null && i < rects.length; i++) {
                CellRange a = (CellRange) rects[i];
                int d = a == null ? 0 : move(op.getType(), r, a);
                if (d == GONE) {
                    // A range deleted whole becomes a null slot rather than being removed, so
                    // other items keep their indices.
                    sheet.getAttributes().setValue(213, i, null);
                } else if (d != CUT && d != 0) {
                    // Shifts the stored range in place along rows or along columns only, by d: d 2
                    // on rows 8 to 9 gives rows 10 to 11.
                    a.set(a.getStartRow() + (rows ? d : 0), a.getStartColumn() + (rows ? 0 : d), a.getEndRow() + (rows ? d : 0), a.getEndColumn() + (rows ? 0 : d));
                }
            }
        }
    }

    /**
     * Rows or columns array range a moves by when operation type (even inserts, odd deletes; 2, 3 rows, 4, 5 columns, 6, 7 down, up, 8, 9 right, left)
     * is done on range r; CUT when only part is touched, GONE when deleted whole.
     */
    static int move(int type, CellRange r, CellRange a) {
        boolean rows = type == 2 || type == 3 || type == 6 || type == 7, insert = type % 2 == 0, whole = type <= 5;
        // lo and hi span the axis across the shift: the whole sheet for whole-row or whole-column
        // types, otherwise r's columns for row shifts or r's rows for column shifts.
        int lo = whole ? 0 : rows ? r.getStartColumn() : r.getStartRow();
        int hi = whole ? (rows ? SheetBounds.MAX_COLUMN : SheetBounds.MAX_ROW) : rows ? r.getEndColumn() : r.getEndRow();
        int a1 = rows ? a.getStartColumn() : a.getStartRow(), a2 = rows ? a.getEndColumn() : a.getEndRow();
        int p1 = rows ? a.getStartRow() : a.getStartColumn(), p2 = rows ? a.getEndRow() : a.getEndColumn();
        int start = rows ? r.getStartRow() : r.getStartColumn(), n = rows ? r.getRowCount() : r.getColumnCount(), end = start + n - 1;
        // A range outside that span, or ending before the shifted area starts, is untouched.
        if (a2 < lo || a1 > hi || p2 < start) {
            return 0;
        }
        // Straddling an edge of the span means only some of its rows or columns would move.
        if (a1 < lo || a2 > hi) {
            return CUT;
        }
        if (insert) {
            // Type 6 inserting at rows 5 to 6 (n 2) moves a range at rows 8 to 9 by 2, while one
            // covering rows 4 to 6 would be split and gives CUT.
            return p1 >= start ? n : CUT;
        }
        // Type 7 removing rows 5 to 6 in columns 2 to 3 (n 2): a range at rows 8 to 9 in those
        // columns gives -2, one at rows 5 to 6 gives GONE, and one at rows 8 to 9 spanning columns
        // 1 to 3 gives CUT.
        return p1 > end ? -n : p1 >= start && p2 <= end ? GONE : CUT;
    }

    @Override
    public void dispose() {
        sheet.getAttributes().clear(213);
    }
}
