/*
 * Validates a single number-format section in one left-to-right scan. parse stores the result of
 * check for hasError. check skips quoted text, escaped characters and whole tokens such as General
 * or AM/PM, passes bracket contents to bracket, and notes whether digit placeholders and @ both
 * appear. isOutsideQuotes is a separate helper for callers finding characters in a code.
 */
package emo.commonkit.numfmt;

import emo.commonkit.FormatEnvironment;

/**
 * Syntax check of one section of a number format code (between semicolons): quotes and brackets pair; brackets hold a color, condition, currency/locale,
 * Chinese numerals or elapsed time; E needs a sign; @ cannot share a section with digit placeholders; other letters must be date/time codes.
 */
public class FormatCode {
    /**
     * Bracket text is lowercased before comparing, so [Red] and [RED] both match; the Chinese
     * names have no case.
     */
    private static final String[] COLORS = {"black", "blue", "cyan", "green", "magenta", "red", "white", "yellow",
        "黑色", "蓝色", "青色", "绿色", "洋红", "红色", "白色", "黄色"};

    private boolean error;

    /**
     * Checks section code; hasError is true on error. value is a sample value, symbols gives the local decimal point and thousands separator,
     * env the local "General" name; the other parameters (display options, 1904 date system...) do not affect the check.
     */
    public void parse(String code, double value, FormatSymbols symbols, FormatEnvironment env, int option,
        boolean date1904, int colorIndex, boolean forEdit, int width) {
        error = !check(code, symbols, env);
    }

    public boolean hasError() {
        return error;
    }

    private static boolean check(String code, FormatSymbols symbols, FormatEnvironment env) {
        // env must not be null; a null generalName only skips the localized General match.
        String general = env.generalName;
        boolean digits = false, text = false;
        for (int i = 0; i < code.length(); i++) {
            char c = code.charAt(i);
            // Quoted characters are skipped unchecked; a quote with no closing partner fails the
            // check.
            if (c == '"') {
                int end = code.indexOf('"', i + 1);
                if (end < 0) {
                    return false;
                }
                i = end;
            } else if (c == '\\' || c == '_' || c == '*') {
                // Each of these consumes the next character, whatever it is; at the end of the
                // code there is none, and the check fails.
                if (++i >= code.length()) {
                    return false;
                }
            } else if (c == '[') {
                int end = code.indexOf(']', i);
                // An unclosed [ fails, as does bracket text that bracket rejects.
                if (end < 0 || !bracket(code.substring(i + 1, end))) {
                    return false;
                }
                i = end;
            } else if (code.regionMatches(true, i, "General", 0, 7)) {
                // Skips the rest of General; the loop's i++ passes its last letter. The match
                // ignores case, so general passes too.
                i += 6;
            } else if (general != null && code.startsWith(general, i)) {
                i += general.length() - 1;
            } else if (code.regionMatches(true, i, "AM/PM", 0, 5) || code.regionMatches(true, i, "A/P", 0, 3)) {
                // A/P has '/' right after the first letter, so 2 more chars are skipped; AM/PM
                // skips 4.
                i += code.charAt(i + 1) == '/' ? 2 : 4;
            } else if (c == 'E' || c == 'e') {
                // E or e must be followed by + or -, as in 0.00E+00. This branch runs before the
                // date-letter test, so a lone e fails as well.
                if (i + 1 >= code.length() || "+-".indexOf(code.charAt(i + 1)) < 0) {
                    return false;
                }
                i++;
            } else if (c == '0' || c == '#' || c == '?') {
                digits = true;
            } else if (c == '@') {
                text = true;
            } else if (c < 128 && Character.isLetter(c) && "yYmMdDhHsSaAbBgGe".indexOf(c) < 0
                || c == ']' || c == ';' || c != symbols.decimal && c != symbols.grouping && c < 32) {
                return false;
            }
        }
        // Example: 0.00@ has both kinds and fails, while @ alone or 0.00 alone passes.
        return !(digits && text);
    }

    /** Bracket content: color, color n, condition, $currency-locale, DBNumn, elapsed time h/m/s. */
    private static boolean bracket(String s) {
        String t = s.toLowerCase();
        for (String color : COLORS) {
            if (t.equals(color)) {
                return true;
            }
        }
        // Colors run color1 to color56. A condition needs an operator and a number, such as
        // >=-10.5. Any text that starts with $ passes, and elapsed time is one letter repeated, as
        // in [hh].
        return t.matches("(color|颜色)([1-9]|[1-4][0-9]|5[0-6])") || t.matches("(<|>|=|<=|>=|<>)-?[0-9]+(\\.[0-9]+)?")
            || t.startsWith("$") || t.matches("dbnum[1-3]") || t.matches("h+|m+|s+");
    }

    /** Whether the quotes before index all pair (index is not within quotes). */
    public static boolean isOutsideQuotes(String code, int index) {
        // Outside quotes a backslash skips the next char, so an escaped quote does not toggle;
        // inside quotes a backslash is literal. Example: in a\"b at index 3 the quote was escaped,
        // so the result is true.
        boolean inside = false;
        for (int i = 0; i < index && i < code.length(); i++) {
            if (code.charAt(i) == '\\' && !inside) {
                i++;
            } else if (code.charAt(i) == '"') {
                inside = !inside;
            }
        }
        return !inside;
    }
}
