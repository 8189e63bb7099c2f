package emo.commonkit;

/**
 * 值的转换（同 NumberUtil）。
 */
public final class ValueConverter {
    private ValueConverter() {
    }

    /** 数值对象 value 的 double 值（同 NumberUtil.toDouble）。 */
    public static double toDouble(Object value) {
        return NumberUtil.toDouble(value);
    }
}
