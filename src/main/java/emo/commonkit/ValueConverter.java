package emo.commonkit;

/**
 * Value conversion (as NumberUtil).
 */
public final class ValueConverter {
    private ValueConverter() {
    }

    /** The double value of number object value (as NumberUtil.toDouble). */
    public static double toDouble(Object value) {
        return NumberUtil.toDouble(value);
    }
}
