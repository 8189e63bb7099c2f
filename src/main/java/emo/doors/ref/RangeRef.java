/*
 * Mutable holder of a reference's book, sheet and bounds, with a lookup of the sheet's index
 * through the app's open books.
 */
package emo.doors.ref;

import emo.system.AppContext2;

/**
 * A range reference: workbook name (in brackets, as "[工作簿1]"), sheet name, start and end rows and columns; end row and column -1 for a single cell.
 */
public class RangeRef {
    public String bookName, sheetName;
    public int startRow, startColumn, endRow, endColumn;

    /** The first and last sheet (index in the workbook) of a formula's reference; last -1 for one sheet. */
    public int firstSheet, lastSheet = -1;

    public RangeRef(String bookName, String sheetName, int startRow, int startColumn, int endRow, int endColumn) {
        this.bookName = bookName;
        this.sheetName = sheetName;
        this.startRow = startRow;
        this.startColumn = startColumn;
        this.endRow = endRow;
        this.endColumn = endColumn;
    }

    public String getBookName() { return bookName; }
    public String getSheetName() { return sheetName; }
    public int getStartRow() { return startRow; }
    public int getStartCol() { return startColumn; }
    public int getEndRow() { return endRow; }
    public int getEndCol() { return endColumn; }

    /** Index of the sheet in its workbook (opened in app); -1 when missing. */
    public int getSheetIndex(AppContext2 app) {
        // A book that is not open gives null; the loop condition then stops at once and -1 is
        // returned.
        app.core.model.Workbook2 book = app.getBookManager().findBook(bookName);
        for (int i = 0; book != null && i < book.getSheetCount(); i++) {
            // Names are compared ignoring case and the first match wins: with sheets "Sheet1" and
            // "Sheet2", "sheet2" gives 1.
            if (book.getSheet(i).getName().equalsIgnoreCase(sheetName)) {
                return i;
            }
        }
        return -1;
    }
}
