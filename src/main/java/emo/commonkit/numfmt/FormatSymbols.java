/*
 * Captures the default locale's decimal and grouping separator characters in an immutable pair
 * that callers read through public final fields.
 */
package emo.commonkit.numfmt;

import java.text.DecimalFormatSymbols;

/**
 * Decimal point and thousands separator of number formats.
 */
public final class FormatSymbols {
    public final char decimal, grouping;

    private FormatSymbols(char decimal, char grouping) {
        this.decimal = decimal;
        this.grouping = grouping;
    }

    /** Symbols of the local language. */
    public static FormatSymbols getDefault() {
        // getInstance reads the JVM default format locale at call time, so a later locale change
        // needs another call.
        DecimalFormatSymbols s = DecimalFormatSymbols.getInstance();
        return new FormatSymbols(s.getDecimalSeparator(), s.getGroupingSeparator());
    }
}
