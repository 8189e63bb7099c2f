/*
 * Backs the remove-duplicates dialog for the first selected range of a sheet. The constructor
 * fixes the range and guesses the header and blank settings, and the dialog then adjusts them
 * through the setters and adjustRange. removeDuplicates uses the range, the header, the blank
 * setting and the checked columns to sort rows into kept and duplicate lists. The result is
 * written back in place or to a new sheet, and the window, if there is one, is told the count.
 */
package app.sheet.style;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.duplicate.dialog.DuplicateContext;

import emo.doors.CellAddress;
import emo.doors.CellRange;
import emo.system.AppContext2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Data for removing duplicates: the selection on the sheet, with an optional header row. Rows are compared on the checked columns; later equal rows are duplicates.
 */
public class StyleDuplicateContext implements DuplicateContext {
    /** Command number recording the result of removing duplicates on the document: subcommand 0 delete, 1 export; data is the duplicate row count. */
    public static final int COMMAND = 903;

    private int r1, c1, r2, c2;

    private boolean titleRow, headerFlag, blank;

    private int[] flags;

    private final AuthorInfo sheet;

    /**
     * Selection of sheet sheet; the first row is the header row when it is all text and more rows follow.
     */
    public StyleDuplicateContext(AuthorInfo sheet) {
        this.sheet = sheet;
        // At least one selection is needed; only the first range is used.
        CellRange r = (CellRange) sheet.getSelections().get(0);
        r1 = r.getStartRow();
        c1 = r.getStartCol();
        r2 = r.getEndRow();
        c2 = r.getEndCol();
        // A header is assumed only when there are two or more rows and the first row is all text,
        // so a one-row selection never gets one.
        headerFlag = titleRow = r2 > r1 && isTextRow(r1);
        for (int row = r1; row <= r2; row++) {
            for (int col = c1; col <= c2; col++) {
                // blank ends true if any cell in the range is empty, header included.
                blank |= sheet.getCellValue(row, col) == null;
            }
        }
    }

    private boolean isTextRow(int row) {
        for (int col = c1; col <= c2; col++) {
            if (!(sheet.getCellValue(row, col) instanceof String)) {
                return false;
            }
        }
        return true;
    }

    public String[] getTitleRowNames() {
        String[] names = getDataRowNames();
        for (int col = c1; col <= c2; col++) {
            Object v = sheet.getCellValue(r1, col);
            // An empty header cell keeps its default column name.
            names[col - c1] = v == null ? names[col - c1] : String.valueOf(v);
        }
        return names;
    }

    /**
     * Column names: "列 A", "列 B" ...
     */
    public String[] getDataRowNames() {
        String[] names = new String[c2 - c1 + 1];
        for (int col = c1; col <= c2; col++) {
            // The letter comes from the absolute column, not the position in the range, so a range
            // starting at column 2 begins with 列 C.
            names[col - c1] = "列 " + app.spreadsheet.engine.calc.Formula.columnName(col);
        }
        return names;
    }

    public boolean hasTitleRow() {
        return titleRow;
    }

    public void setTitleRow(boolean titleRow, AppContext2 appContext) {
        this.titleRow = titleRow;
    }

    public void setBlankAsDuplicate(boolean blankAsDuplicate) {
        blank = blankAsDuplicate;
    }

    /**
     * Whether empty cells count as duplicates; at first yes when the range has empty cells.
     */
    public boolean isBlankAsDuplicate() {
        return blank;
    }

    public void setSelectedFlags(int[] selectedFlags) {
        flags = selectedFlags;
    }

    /**
     * Deletes duplicate rows (isConfirm true), moving rows below up; or exports them to a new sheet "重复项". Returns the duplicate row count.
     */
    public Object removeDuplicates(AuthorInfo authorInfo, boolean isConfirm) {
        List<Object[]> kept = new ArrayList<Object[]>(), dups = new ArrayList<Object[]>();
        Set<List<Object>> seen = new HashSet<List<Object>>();
        int first = titleRow ? r1 + 1 : r1;
        for (int row = first; row <= r2; row++) {
            Object[] values = new Object[c2 - c1 + 1];
            List<Object> key = new ArrayList<Object>();
            // A row with an empty checked cell is kept outright when blank is false and never
            // enters seen. Otherwise seen.add keeps the first copy and sends later ones to dups,
            // so rows (a,1), (b,2), (a,1) keep two rows and mark the third.
            boolean hasBlank = false;
            for (int col = c1; col <= c2; col++) {
                values[col - c1] = authorInfo.getCellValue(row, col);
                // A null flags array checks every column; otherwise only columns whose flag is 1
                // build the key.
                if (flags == null || flags[col - c1] == 1) {
                    // Values are compared as text, with empty cells as "", so the number 1 and the
                    // text 1 count as equal.
                    key.add(values[col - c1] == null ? "" : String.valueOf(values[col - c1]));
                    hasBlank |= values[col - c1] == null;
                }
            }
            (hasBlank && !blank || seen.add(key) ? kept : dups).add(values);
        }
        Workbook2 book = authorInfo.getWorkbook();
        // The count is taken before the header row may be added to dups, so the header is never
        // counted.
        Integer count = dups.size();
        if (isConfirm) {
            for (int row = first; row <= r2; row++) {
                // Kept rows are packed upward from first and the leftover rows of the range are
                // emptied: with 5 data rows and 2 duplicates, the last 2 rows become null.
                Object[] values = row - first < kept.size() ? kept.get(row - first) : new Object[c2 - c1 + 1];
                for (int col = c1; col <= c2; col++) {
                    authorInfo.setCellValue(row, col, values[col - c1]);
                }
            }
        } else {
            String name = "重复项";
            // The first free name is taken: 重复项, then 重复项2, 重复项3 and so on.
            for (int i = 2; hasSheet(book, name); i++) {
                name = "重复项" + i;
            }
            AuthorInfo out = book.addSheet(name);
            if (titleRow) {
                dups.add(0, getTitleRowNames());
            }
            for (int i = 0; i < dups.size(); i++) {
                for (int col = 0; col < dups.get(i).length; col++) {
                    // Duplicates start at row 0, column 0 of the new sheet, with the header first
                    // when there is one.
                    out.setCellValue(i, col, dups.get(i)[col]);
                }
            }
        }
        if (book.getWindow() != null) {
            book.getWindow().onDialogResult(count, COMMAND, isConfirm ? 0 : 1);
        }
        return count;
    }

    private static boolean hasSheet(Workbook2 book, String name) {
        for (int i = 0; i < book.getSheetCount(); i++) {
            if (book.getSheet(i).getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    public CellAddress getCellAddress() {
        return new CellAddress(null, r1, c1, r2, c2);
    }

    /**
     * The range becomes rows from newRow, columns newCol to newEndCol; the new first row is the header row.
     */
    public void adjustRange(AuthorInfo authorInfo, int newRow, int newCol, int newEndCol) {
        r1 = newRow;
        c1 = newCol;
        c2 = newEndCol;
        // The end row stays as it was; only the start row and the columns move.
        titleRow = headerFlag = true;
    }

    public void setHeaderFlag(boolean hasHeader) {
        headerFlag = hasHeader;
    }

    public boolean hasHeaderRow() {
        return headerFlag;
    }

    /**
     * The range may move up one row when the row above is all text (a header row) and the range has no header row yet.
     */
    public boolean canAdjust() {
        // Row 0 has no row above it, so it cannot move up.
        return r1 > 0 && !titleRow && isTextRow(r1 - 1);
    }
}
