/*
 * Keeps shape attribute arrays by row and library, a use count per row and a lock set, all keyed
 * the same way. register and convertResource add rows without duplicates, updateResource drops
 * rows whose count reaches zero, and every method that changes state is synchronized on the
 * instance.
 */
package emo.doors;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared attribute library of shapes: attribute arrays by row and library number (fill, line, shadow, 3-D...).
 */
public class ResourceLib {
    /** The attribute library shared by all shapes in the program. */
    public static final ResourceLib SHARED = new ResourceLib();

    /**
     * The key puts row in the high 32 bits and lib, masked, in the low 32, so row 2, lib 5 gives
     * 0x0000000200000005; the mask keeps a negative lib from overwriting the row bits.
     */
    private final Map<Long, short[]> attrs = new HashMap<Long, short[]>();

    /**
     * Attributes of row row in library lib; an empty array when missing.
     */
    public synchronized short[] getAttrs(int row, int lib) {
        short[] a = attrs.get(((long) row << 32) | (lib & 0xFFFFFFFFL));
        return a == null ? new short[0] : a;
    }

    public synchronized void setAttrs(int row, int lib, short[] values) {
        attrs.put(((long) row << 32) | (lib & 0xFFFFFFFFL), values);
    }

    /**
     * Puts values into library lib (not again when equal attributes exist); returns its row.
     */
    public synchronized int register(short[] values, int lib) {
        int row = 0;
        // Rows are scanned from 0 up to the first empty row, so a row freed by updateResource ends
        // the scan and is filled next.
        for (short[] a; (a = attrs.get(((long) row << 32) | (lib & 0xFFFFFFFFL))) != null; row++) {
            if (java.util.Arrays.equals(a, values)) {
                return row;
            }
        }
        // A copy is stored, so later changes to the caller's array do not reach the library.
        setAttrs(row, lib, values.clone());
        return row;
    }

    /** User counts of rows with registered users. */
    private final Map<Long, Integer> uses = new HashMap<Long, Integer>();

    /**
     * Adds a user to row row of library lib (release false) or removes one (true); removes the row when no user is left.
     * Only rows with registered users are counted so.
     */
    public synchronized void updateResource(int lib, int row, boolean release) {
        long key = ((long) row << 32) | (lib & 0xFFFFFFFFL);
        // A release on an uncounted row gives -1; remove then returns null and the attributes
        // stay.
        int n = uses.getOrDefault(key, 0) + (release ? -1 : 1);
        if (n > 0) {
            uses.put(key, n);
        } else if (uses.remove(key) != null) {
            attrs.remove(key);
        }
    }

    /** Puts the attributes of row row of kind type in library from into library to (not again when equal ones exist); returns its row in to. */
    public static int convertResource(ResourceLib from, ResourceLib to, int type, int row, int flags) {
        // In the same library the row is already valid; a missing source row is copied as an empty
        // array.
        return from == to ? row : to.register(from.getAttrs(row, type), type);
    }

    /** Item key of row row in library lib; null when missing. */
    public Object lookup(int lib, int row, int key, int type) {
        short[] a = getAttrs(row, lib);
        // Gives a boxed Short; a zero entry and a key past the array end both count as missing.
        return key < a.length && a[key] != 0 ? (Object) a[key] : null;
    }

    /** Locked attribute rows (kind kind, row row): locked rows are shared; a change goes to another row. */
    private final java.util.Set<Long> locked = new java.util.HashSet<Long>();

    public synchronized void setLibLocked(int kind, int row, boolean lock) {
        long key = ((long) row << 32) | (kind & 0xFFFFFFFFL);
        if (lock) locked.add(key); else locked.remove(key);
    }

    public synchronized boolean isLibLocked(int kind, int row) {
        return locked.contains(((long) row << 32) | (kind & 0xFFFFFFFFL));
    }
}
