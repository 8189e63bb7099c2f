/*
 * Changes a workbook's active sheet and refreshes the book so the window shows it.
 */
package app.sheet.view;

import app.core.model.Workbook2;

/**
 * Sheet selection (sheet tabs) of a book window.
 */
public class SheetCommands {
    private final Workbook2 book;

    public SheetCommands(Workbook2 book) {
        this.book = book;
    }

    /** Selects the sheet with index index as the current sheet. */
    public void selectSheet(int index) {
        book.setActiveSheet(index);
        book.refresh();
    }

    /** Selects the sheets in indexes: the first becomes the current sheet (this program shows one at a time). */
    public void selectSheets(int[] indexes) {
        // Only the first index is used; an empty array throws ArrayIndexOutOfBoundsException.
        selectSheet(indexes[0]);
    }
}
