package emo.commonkit;

/**
 * 数值工具（同 NumberUtil）。
 */
public final class NumberUtility {
    private NumberUtility() {
    }

    /** 同 NumberUtil.round。 */
    public static double round(double value, double digits) {
        return NumberUtil.round(value, digits);
    }
}
