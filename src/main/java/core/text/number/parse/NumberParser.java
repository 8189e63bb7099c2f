/*
 * Converts user-typed text to a double. It tries the locale's number format first, falls back to
 * Java's own number syntax, and gives NaN for anything unreadable.
 */
package core.text.number.parse;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Parses numbers typed by the user.
 */
public final class NumberParser {
    private NumberParser() {
    }

    /**
     * Parses all of text as a number for locale (exponent allowed, e.g. 1E-3); returns NaN if not a number.
     */
    public static double parseDouble(Locale locale, String text) {
        String s = text.trim();
        ParsePosition pos = new ParsePosition(0);
        // The whole trimmed text must be consumed. For "12abc" parsing stops at index 2, not 5, so
        // the fallback is tried; it fails too and gives NaN.
        Number n = NumberFormat.getNumberInstance(locale).parse(s.toUpperCase(Locale.ROOT), pos);
        if (n == null || pos.getIndex() != s.length()) {
            try {
                return Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }
        return n.doubleValue();
    }

    /** Parses a typed number for the default locale, as parseDouble; NaN if not a number. */
    public static double toNumber(String text) {
        // Uses the JVM default locale, so decimal and grouping separators follow the platform
        // settings.
        return parseDouble(Locale.getDefault(), text);
    }

    /**
     * The application argument is not read; the result is the same as toNumber.
     */
    public static double toDouble(emo.system.AppContext2 app, String text) {
        return toNumber(text);
    }

    public static double parse(emo.system.AppContext2 app, String text) {
        return toNumber(text);
    }
}
