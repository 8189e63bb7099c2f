/*
 * Treats an int array as alternating key and value slots and scans it linearly. setValue may
 * change the array in place or return a new one, so callers must keep the returned array.
 */
package emo.doors;

/**
 * Reads and writes attribute arrays (keys and values in pairs). Missing keys read as NONE.
 */
public final class AttributeUtil {
    /** No value. */
    public static final int NONE = Integer.MIN_VALUE;

    private AttributeUtil() {
    }

    /**
     * The value of key in attrs; NONE when missing.
     */
    public static int getValue(int[] attrs, int key) {
        // A trailing odd element is never read as a key, because the loop needs i + 1 inside the
        // array; a null array answers NONE.
        for (int i = 0; attrs != null && i + 1 < attrs.length; i += 2) {
            if (attrs[i] == key) {
                return attrs[i + 1];
            }
        }
        return NONE;
    }

    public static boolean hasValue(int value) {
        return value != NONE;
    }

    /**
     * Sets key to value (removes it when value is NONE); returns the new array.
     */
    public static int[] setValue(int[] attrs, int key, int value) {
        int[] a = attrs == null ? new int[0] : attrs;
        for (int i = 0; i + 1 < a.length; i += 2) {
            if (a[i] == key) {
                if (value != NONE) {
                    a[i + 1] = value;
                    return a;
                }
                // Removal copies the slots before and after the pair into an array two shorter:
                // {1,5,2,6} without key 1 becomes {2,6}.
                int[] b = new int[a.length - 2];
                System.arraycopy(a, 0, b, 0, i);
                System.arraycopy(a, i + 2, b, i, a.length - i - 2);
                return b;
            }
        }
        if (value == NONE) {
            return a;
        }
        int[] b = java.util.Arrays.copyOf(a, a.length + 2);
        b[a.length] = key;
        b[a.length + 1] = value;
        return b;
    }
}
