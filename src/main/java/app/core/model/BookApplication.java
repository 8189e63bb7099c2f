/*
 * Wraps a book so that callers asking for the active document get that book;
 * Workbook2.getApplication builds a new wrapper on each call.
 */
package app.core.model;

/**
 * The program holding a book: its current document is that book.
 */
public class BookApplication {
    private final Workbook2 book;

    BookApplication(Workbook2 book) {
        this.book = book;
    }

    public Workbook2 getActiveDocument() {
        return book;
    }
}
