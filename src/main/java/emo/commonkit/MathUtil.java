/*
 * Forwards to NumberUtil.round, so both give the same result for every input.
 */
package emo.commonkit;

/**
 * Rounding of values (as NumberUtil).
 */
public final class MathUtil {
    private MathUtil() {
    }

    /** Rounds value to digits decimals. */
    public static double round(double value, double digits) {
        return NumberUtil.round(value, digits);
    }
}
