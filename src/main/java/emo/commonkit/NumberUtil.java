package emo.commonkit;

/**
 * 数值工具。
 */
public final class NumberUtil {
    private NumberUtil() {
    }

    /**
     * 把 value 四舍五入到 digits 位小数，如 round(9.5238, 2) 为 9.52。
     */
    public static double round(double value, double digits) {
        double scale = Math.pow(10, digits);
        return Math.round(value * scale) / scale;
    }

    /**
     * value 的文字，最多 digits 位有效数字，去掉末尾的 0，如 format(0.001, 15) 为 "0.001"。
     */
    public static String format(double value, int digits) {
        return new java.math.BigDecimal(value).round(new java.math.MathContext(digits)).stripTrailingZeros().toPlainString();
    }

    /**
     * value 是否是有效的数（不是 NaN 或无穷大）。
     */
    public static boolean isValidNumber(double value) {
        return !Double.isNaN(value) && !Double.isInfinite(value);
    }

    /**
     * 把文字读成数（可带正负号、小数点、指数）；不是数时为 NaN。
     */
    public static double parseNumber(String text) {
        try {
            return text == null || text.trim().isEmpty() ? Double.NaN : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /**
     * a 相对 b 的误差 |a - b| / |b|（b 为 0 时为 |a - b|）。
     */
    public static double relativeError(double a, double b) {
        return b == 0 ? Math.abs(a - b) : Math.abs((a - b) / b);
    }

    /** 数值对象 value 的 double 值（不是数值时按文字解析）。 */
    public static double toDouble(Object value) {
        return value instanceof Number ? ((Number) value).doubleValue() : parseNumber(String.valueOf(value));
    }

    /** 数的文字 text 按 format(double, int) 重写，如 format("3.000", 6) 为 "3"；不是数时原样返回。 */
    public static String format(String text, int digits) {
        double value = parseNumber(text);
        return isValidNumber(value) ? format(value, digits) : text;
    }

    public static String formatNumber(String text, int digits) {
        return format(text, digits);
    }
}
