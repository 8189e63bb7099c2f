/*
 * Adapts a Book to the chart document base class: lookups by table and key go to the book's item
 * table, and counts go to the book, so the chart side reads items without holding them.
 */
package app.model.workbook;

import emo.system.FocusPanel;

/**
 * Item tables of the book in the book window's document data (e.g. 20 revision records): items by number, item count.
 */
public class BookItems extends emo.doors.ChartDocument {
    private final Book book;

    public BookItems(FocusPanel window, Book book) {
        super(window);
        this.book = book;
    }

    /** Item with number key in item table table; null if none. */
    @Override
    public Object getObject(int table, int key) {
        return book.itemTable(table).get(key);
    }

    @Override
    public int getCount(int table) {
        return book.getCount(table);
    }
}
