package emo.commonkit.numfmt;

import java.text.DecimalFormatSymbols;

/**
 * 数字格式中的小数点和千位分隔符。
 */
public final class FormatSymbols {
    public final char decimal, grouping;

    private FormatSymbols(char decimal, char grouping) {
        this.decimal = decimal;
        this.grouping = grouping;
    }

    /** 本地语言的符号。 */
    public static FormatSymbols getDefault() {
        DecimalFormatSymbols s = DecimalFormatSymbols.getInstance();
        return new FormatSymbols(s.getDecimalSeparator(), s.getGroupingSeparator());
    }
}
