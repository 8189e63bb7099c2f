/*
 * Converts between numbers and text: parsing yields NaN instead of throwing, and formatting rounds
 * to significant digits; the String overload of format does both in turn.
 */
package emo.commonkit;

/**
 * Number utilities.
 */
public final class NumberUtil {
    private NumberUtil() {
    }

    /**
     * Rounds value to digits decimals; round(9.5238, 2) is 9.52.
     */
    public static double round(double value, double digits) {
        double scale = Math.pow(10, digits);
        // Negative digits round to tens, hundreds and so on: round(1234, -2) scales to 12.34,
        // rounds to 12, then divides back to 1200.0.
        return Math.round(value * scale) / scale;
    }

    /**
     * The text of value, at most digits significant digits, no trailing zeros; format(0.001, 15) is "0.001".
     */
    public static String format(double value, int digits) {
        // The exact binary value is rounded, so 0.1 at 15 digits still gives "0.1"; NaN or an
        // infinity makes BigDecimal throw NumberFormatException.
        return new java.math.BigDecimal(value).round(new java.math.MathContext(digits)).stripTrailingZeros().toPlainString();
    }

    /**
     * Whether value is a valid number (not NaN or infinite).
     */
    public static boolean isValidNumber(double value) {
        return !Double.isNaN(value) && !Double.isInfinite(value);
    }

    /**
     * Reads text as a number (sign, decimal point, exponent allowed); NaN when not a number.
     */
    public static double parseNumber(String text) {
        try {
            // Surrounding blanks are trimmed; parseDouble also accepts "NaN" and "Infinity", which
            // isValidNumber then rejects.
            return text == null || text.trim().isEmpty() ? Double.NaN : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /**
     * Relative error of a to b: |a - b| / |b| (|a - b| when b is 0).
     */
    public static double relativeError(double a, double b) {
        // When b is 0 the result is simply |a|, which avoids dividing by zero.
        return b == 0 ? Math.abs(a - b) : Math.abs((a - b) / b);
    }

    /** The double value of number object value (text is parsed). */
    public static double toDouble(Object value) {
        // A null value becomes the text "null", so it yields NaN.
        return value instanceof Number ? ((Number) value).doubleValue() : parseNumber(String.valueOf(value));
    }

    /** Rewrites number text text by format(double, int); format("3.000", 6) is "3"; returned as is when not a number. */
    public static String format(String text, int digits) {
        double value = parseNumber(text);
        // Text such as "abc" comes back unchanged, while " 2.50 " becomes "2.5".
        return isValidNumber(value) ? format(value, digits) : text;
    }

    public static String formatNumber(String text, int digits) {
        return format(text, digits);
    }
}
