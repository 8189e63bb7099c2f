/*
 * Iterates a prepared list of {row, column, entry} items in list order. next returns the entry,
 * and getRow and getColumn return the coordinates of that same item.
 */
package emo.ss1.cells;

import java.util.Iterator;
import java.util.List;

/**
 * Walks the cells of a sheet that have format entries: next gives the entry, getRow and getColumn its row and column.
 */
public class CellIterator implements Iterator<Object> {
    private final List<Object[]> items;

    private int next;

    /** Each item of items is {row, column, entry}. */
    public CellIterator(List<Object[]> items) {
        this.items = items;
    }

    public boolean hasNext() {
        return next < items.size();
    }

    public Object next() {
        return items.get(next++)[2];
    }

    public int getRow() {
        // Reads the item that next returned last, so it is only valid after at least one call to
        // next.
        return (Integer) items.get(next - 1)[0];
    }

    public int getColumn() {
        return (Integer) items.get(next - 1)[1];
    }
}
