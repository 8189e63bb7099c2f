/*
 * Growable int array. add doubles the capacity, starting from 8, whenever it is full, and get and
 * set check only the upper bound.
 */
package app.util;

/**
 * A list of ints.
 */
public class IntList {
    private int[] items = new int[8];

    private int size;

    public void add(int v) {
        if (size == items.length) {
            items = java.util.Arrays.copyOf(items, size * 2);
        }
        items[size++] = v;
    }

    public int get(int i) {
        // A negative i passes this check and fails at the array access with
        // ArrayIndexOutOfBoundsException.
        if (i >= size) {
            throw new IndexOutOfBoundsException(i);
        }
        return items[i];
    }

    public void set(int i, int v) {
        get(i);
        items[i] = v;
    }
}
