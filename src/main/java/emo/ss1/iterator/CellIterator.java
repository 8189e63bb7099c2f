/*
 * Iterates a list of {row, column, cell} items in which hasNext both advances and tests. Each call
 * to hasNext moves on by one item, and next, getRow and getColumn all read the item reached.
 */
package emo.ss1.iterator;

import java.util.List;

/**
 * Walks the cells of a range: hasNext moves to the next cell and tells whether there is one, next gives the current cell,
 * getRow and getColumn its row and column.
 */
public class CellIterator {
    private final List<Object[]> items;

    /**
     * Starts before the first item, so hasNext must be called before next.
     */
    private int current = -1;

    /** Each item of items is {row, column, cell}, sorted by row then column. */
    public CellIterator(List<Object[]> items) {
        this.items = items;
    }

    public boolean hasNext() {
        return ++current < items.size();
    }

    public Object next() {
        return items.get(current)[2];
    }

    public int getRow() {
        return (Integer) items.get(current)[0];
    }

    public int getColumn() {
        return (Integer) items.get(current)[1];
    }
}
