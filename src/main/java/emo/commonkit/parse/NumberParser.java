/*
 * Parses trimmed text as an int or a float and answers the caller's fallback for null or
 * unparseable input instead of throwing.
 */
package emo.commonkit.parse;

/**
 * Reads text as a number; the given default when not a number (or null).
 */
public final class NumberParser {
    private NumberParser() {
    }

    public static int parseInt(String text, int otherwise) {
        try {
            // Trimming first lets " 42 " parse as 42, while "4.2" or "" throws and yields
            // otherwise.
            return text == null ? otherwise : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    public static float parseFloat(String text, float otherwise) {
        try {
            return text == null ? otherwise : Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
