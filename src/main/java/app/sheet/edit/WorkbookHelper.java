/*
 * Always returns a new Vector holding only book, whatever sheets are passed in.
 */
package app.sheet.edit;

import app.core.model.Workbook2;

import java.util.Vector;

/**
 * The workbooks whose formulas can refer to a workbook's sheets.
 */
final class WorkbookHelper {
    private WorkbookHelper() {
    }

    /** The program's formulas refer only to sheets of their own workbook: that one. */
    static Vector collectWorkbooks(Workbook2 book, int[] sheets) {
        Vector books = new Vector();
        books.add(book);
        return books;
    }
}
