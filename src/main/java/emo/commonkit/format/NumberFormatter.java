package emo.commonkit.format;

import java.math.BigDecimal;

/**
 * 把数字写成输入框里的文字：整数不带小数点，其他去掉末尾的 0（0.05 写成 "0.05"）。
 */
public final class NumberFormatter {
    private NumberFormatter() {
    }

    public static String format(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        return new BigDecimal(Double.toString(value)).stripTrailingZeros().toPlainString();
    }
}
