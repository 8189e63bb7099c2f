/*
 * Decides whether a character splits preview text into columns, from the delimiter options.
 */
package app.text.table.util;

/**
 * Delimiters.
 */
public final class DelimiterUtil {
    private DelimiterUtil() {
    }

    /**
     * Whether c is a delimiter: equal to delimiter, or a character selected by delimiter options flags (0 tab, 1 semicolon, 2 comma, 3 space, 4 other,
     * that is delimiter itself; 5 merges consecutive delimiters and is not checked here).
     */
    public static boolean isDelimiter(boolean[] flags, char c, char delimiter) {
        // flags needs at least four items. The delimiter itself always matches, whatever the flags
        // say; for example, with all flags false and a tab delimiter, ';' does not split.
        return c == delimiter || flags[0] && c == '\t' || flags[1] && c == ';' || flags[2] && c == ',' || flags[3] && c == ' ';
    }
}
