/*
 * Static helpers for character setting values: rounding typed points, testing characters and
 * formatting numbers for fields.
 */
package app.core.format;

/**
 * Converts and recognises the values of the character settings.
 */
public final class SpacingUtility {
    /** First characters of font size names ("初号", "小一" ... "八号"). */
    private static final String SIZE_START = "初小一二三四五六七八";

    private SpacingUtility() {
    }

    /** Point values typed in are stored to 0.05 pt. */
    public static float toSettingValue(float points) {
        // Rounds to the nearest 0.05, so 10.12 gives 10.1 and 10.13 gives 10.15.
        return Math.round(points * 20) / 20f;
    }

    /** Whether c can start a font size name (e.g. "小四"). */
    public static boolean isNumberStart(char c) {
        return SIZE_START.indexOf(c) >= 0;
    }

    public static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    /** A value as text: integers without decimals, others with at most two decimals. */
    public static String formatNumber(float v) {
        // Rounds HALF_UP to two places, then strips zeros, so 12 gives "12" and 2.5 gives "2.5";
        // toPlainString keeps 100 from printing as 1E+2.
        return new java.math.BigDecimal(v).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros()
            .toPlainString();
    }
}
