/*
 * Forwards to DlgUtility.sort with false, which sorts the caller's array in place.
 */
package emo.commonkit;

/**
 * Sorting.
 */
public final class SortUtil {
    private SortUtil() {
    }

    /** Sorts in place ascending by Chinese collation (as DlgUtility.sort). */
    public static void sort(String[] items) {
        DlgUtility.sort(items, false);
    }
}
