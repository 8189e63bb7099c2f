/*
 * Formats a double through BigDecimal so the text carries no exponent.
 */
package emo.commonkit.format;

import java.math.BigDecimal;

/**
 * Writes numbers as input field text: integers without decimal point, others without trailing zeros (0.05 as "0.05").
 */
public final class NumberFormatter {
    private NumberFormatter() {
    }

    public static String format(double value) {
        // NaN and the infinities have no BigDecimal form, so their Java text is returned.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        // Double.toString gives the shortest digits that round-trip. Example: 1e7 prints 10000000
        // and 2.50 prints 2.5.
        return new BigDecimal(Double.toString(value)).stripTrailingZeros().toPlainString();
    }
}
