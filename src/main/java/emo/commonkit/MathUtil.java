package emo.commonkit;

/**
 * 数值的舍入（同 NumberUtil）。
 */
public final class MathUtil {
    private MathUtil() {
    }

    /** 把 value 四舍五入到 digits 位小数。 */
    public static double round(double value, double digits) {
        return NumberUtil.round(value, digits);
    }
}
