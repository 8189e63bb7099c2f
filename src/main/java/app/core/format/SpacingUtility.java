package app.core.format;

/**
 * 字符设置中数值的换算和识别。
 */
public final class SpacingUtility {
    /** 字号名称的第一个字（初号、小一……八号）。 */
    private static final String SIZE_START = "初小一二三四五六七八";

    private SpacingUtility() {
    }

    /** 输入的磅值存入设置时取到 0.05 磅。 */
    public static float toSettingValue(float points) {
        return Math.round(points * 20) / 20f;
    }

    /** c 能否作为字号名称（如“小四”）的第一个字。 */
    public static boolean isNumberStart(char c) {
        return SIZE_START.indexOf(c) >= 0;
    }

    public static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    /** 数值写成文字：整数不带小数，其他最多两位小数。 */
    public static String formatNumber(float v) {
        return new java.math.BigDecimal(v).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros()
            .toPlainString();
    }
}
