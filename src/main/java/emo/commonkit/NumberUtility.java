/*
 * Forwards to NumberUtil.round, so both give the same result for every input.
 */
package emo.commonkit;

/**
 * Number utilities (as NumberUtil).
 */
public final class NumberUtility {
    private NumberUtility() {
    }

    /** Same as NumberUtil.round. */
    public static double round(double value, double digits) {
        return NumberUtil.round(value, digits);
    }
}
