/*
 * Ordered list of ints where add skips values already present while push and insert may repeat
 * them; get and insert work by position, contains and add by value.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of indexes (styles, layout numbers ...) in the order added.
 */
public class StyleIndexMap {
    private final List<Integer> indexes = new ArrayList<Integer>();

    /** Adds an index (not again if present). */
    public void add(int index) {
        if (!indexes.contains(index)) {
            indexes.add(index);
        }
    }

    /** Adds an index at the end (may repeat). */
    public void push(int index) {
        indexes.add(index);
    }

    public int get(int i) {
        return indexes.get(i);
    }

    public int size() {
        return indexes.size();
    }

    public int[] toArray() {
        // Returns a new array on each call; later changes to the map do not reach it.
        return indexes.stream().mapToInt(Integer::intValue).toArray();
    }

    public boolean contains(int index) {
        return indexes.contains(index);
    }

    public void clear() {
        indexes.clear();
    }

    /** Clears when done (as clear). */
    public void release() {
        clear();
    }

    public StyleIndexMap() {
    }

    /** Expects size indexes. */
    public StyleIndexMap(int size) {
        ((ArrayList<Integer>) indexes).ensureCapacity(size);
    }

    /** Inserts index index at position at. */
    public void insert(int index, int at) {
        // Value comes first and position second; e.g. insert(7, 0) puts 7 at the front and shifts
        // the rest back.
        indexes.add(at, index);
    }
}
