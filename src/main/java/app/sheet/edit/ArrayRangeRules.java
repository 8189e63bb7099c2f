/*
 * Helpers for entering array formulas. resolveRange picks the target rectangle from the selection.
 * canApply checks that rectangle against each selected sheet's live array ranges and merged
 * regions, and refuses with a message on the first conflict. liveRanges decides which array ranges
 * recorded in sheet attribute 213 still count, by comparing each range's top left cell code with
 * the range's index.
 */
package app.sheet.edit;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;

import emo.doors.CellRange;
import emo.doors.SheetBounds;
import emo.system.AppContext2;
import emo.system.MessageBox;

/**
 * Rules for entering array formulas: the range a formula fills and whether it may be entered there.
 */
final class ArrayRangeRules {
    private ArrayRangeRules() {
    }

    /**
     * Range an array formula fills: the last item of selection; when it is one cell, rows rows and cols columns from it (up to the sheet's edge).
     */
    static CellRange resolveRange(AppContext2 context, String bookName, int sheetIndex, CellRange[] selection, int rows, int cols) {
        // Only the last selected range matters. An empty selection array throws here.
        CellRange r = selection[selection.length - 1];
        if (r.getRowCount() == 1 && r.getColumnCount() == 1) {
            // A single cell grows to at least one row and one column, clamped to the sheet's last
            // row and column. From row 5, column 2 with rows 3 and cols 0, the range covers rows 5
            // to 7 in column 2 only.
            return new CellRange(r.getStartRow(), r.getStartColumn(), Math.min(r.getStartRow() + Math.max(rows, 1) - 1, SheetBounds.MAX_ROW),
                Math.min(r.getStartColumn() + Math.max(cols, 1) - 1, SheetBounds.MAX_COLUMN));
        }
        // A larger selection is used as it is. A new CellRange is built so the result is not the
        // selection's own object.
        return new CellRange(r.getStartRow(), r.getStartColumn(), r.getEndRow(), r.getEndColumn());
    }

    /**
     * Whether an array formula may be entered on range rect of sheets sheets of book bookName: the range must not cover only part of another
     * array formula (w10330) nor hold merged cells (w10324). If not, warns and returns false.
     */
    static boolean canApply(AppContext2 context, String bookName, int[] sheets, CellRange rect) {
        emo.doors.Document2 doc = context.getDocuments().find(bookName);
        // A book not found among the open documents skips all checks and allows the formula.
        Workbook2 book = doc == null ? null : doc.getWorkbook();
        for (int i = 0; book != null && i < sheets.length; i++) {
            AuthorInfo sheet = book.getSheet(sheets[i]);
            for (CellRange a : liveRanges(sheet)) {
                // An existing array range that overlaps rect is allowed only when rect wholly
                // contains it, so it can be replaced. A partial overlap is refused.
                if (a.intersects(rect) && !rect.encloses(a)) {
                    MessageBox.show("w10330");
                    return false;
                }
            }
            // Merged regions come from sheet extension 2. A sheet without that extension has none
            // to check.
            MergeRegions merges = (MergeRegions) sheet.getExtension(2);
            for (Object region : merges == null ? new java.util.Vector<Object>() : merges.getRegions()) {
                // Any merged region touching rect refuses the formula, even one wholly inside it.
                if (((CellRange) region).intersects(rect)) {
                    MessageBox.show("w10324");
                    return false;
                }
            }
        }
        return true;
    }

    /** Array formula ranges still in use on the sheet: the range's top left cell still holds this range's array formula. */
    static java.util.List<CellRange> liveRanges(AuthorInfo sheet) {
        java.util.List<CellRange> live = new java.util.ArrayList<CellRange>();
        Object[] rects = sheet.getAttributes().getValues(213);
        for (int i = 0; rects != null && i < rects.length; i++) {
            CellRange a = (CellRange) rects[i];
            // An entry counts only when its top left cell still carries i, its index in the
            // attribute array. Null slots and entries whose cell now points elsewhere are skipped.
            if (a != null && CellRangeHelper.getCellCode(sheet, a.getStartRow(), a.getStartColumn()) == i) {
                live.add(a);
            }
        }
        return live;
    }
}
