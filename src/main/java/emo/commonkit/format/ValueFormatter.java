package emo.commonkit.format;

import java.time.LocalDateTime;
import java.time.format.TextStyle;
import java.util.Locale;

/**
 * Writes date serial values (days since 30 December 1899) by the date codes of a number format: y year, m month (minutes after h or before
 * s), d day, h hour, s second, AM/PM 12-hour clock, aaaa weekday, W weekday in Chinese numerals, ddd/dddd English weekday,
 * mmm/mmmm English month; [DBNum1] writes numbers in Chinese, [$-...] is not written; quoted text and characters after \ are copied.
 */
public class ValueFormatter {
    private static final String DIGITS = "〇一二三四五六七八九";

    /**
     * Scans the pattern one run at a time, where a run is c and the following chars equal to it
     * ignoring case; each run is written as one date or time part, or copied.
     */
    public String format(double value, String pattern) {
        // Rounds to whole seconds: 1.5 becomes 129600 seconds, one and a half days after the base.
        long seconds = Math.round(value * 86400);
        LocalDateTime t = LocalDateTime.of(1899, 12, 30, 0, 0).plusSeconds(seconds);
        // These flags hold for the whole pattern wherever the tokens appear.
        boolean chinese = pattern.contains("[DBNum1]");
        boolean ampm = pattern.contains("AM/PM");
        StringBuilder out = new StringBuilder();
        // last holds the previous date or time code letter, so an m after h reads as minutes.
        char last = 0;
        for (int i = 0; i < pattern.length();) {
            char c = pattern.charAt(i);
            int n = 1;
            // Example: "yyyy" gives n 4, and "Mm" counts as a single run of 2.
            while (i + n < pattern.length() && Character.toLowerCase(pattern.charAt(i + n)) == Character.toLowerCase(c)) {
                n++;
            }
            char k = Character.toLowerCase(c);
            // Bracketed text, including [DBNum1] itself, produces no output; an unclosed bracket
            // ends the output.
            if (c == '[') {
                int end = pattern.indexOf(']', i);
                i = end < 0 ? pattern.length() : end + 1;
                continue;
            }
            if (c == '"' || c == '\\') {
                // A backslash copies the one char after it; a quoted run is copied without its
                // quotes.
                int end = c == '\\' ? i + 2 : pattern.indexOf('"', i + 1) + 1;
                end = end <= 0 || end > pattern.length() ? pattern.length() : end;
                out.append(pattern, i + 1, c == '"' ? Math.max(i + 1, end - 1) : end);
                i = end;
                continue;
            }
            // Only the exact uppercase AM/PM matches here, and it also switches hours to a 12-hour
            // clock through ampm.
            if (pattern.startsWith("AM/PM", i)) {
                out.append(t.getHour() < 12 ? "AM" : "PM");
                i += 5;
                continue;
            }
            // An m or mm is minutes when it follows an h code or comes before s or ":s"; "h:mm"
            // and "mm:ss" give minutes, and "yyyy-m-d" gives a month.
            if (k == 'm' && n <= 2 && (last == 'h' || pattern.substring(i + n).trim().toLowerCase().startsWith(":s")
                || pattern.substring(i + n).toLowerCase().startsWith("s"))) {
                out.append(number(t.getMinute(), n, chinese));
            } else if (k == 'y' || k == 'e') {
                // Two-digit years: 2005 gives "05". In Chinese, 2024 becomes 124, written digit by
                // digit, and the first digit is dropped to leave two numerals. An e run always
                // gives the full year.
                out.append(n <= 2 && k == 'y' && chinese ? number(100 + t.getYear() % 100, 2, true).substring(1)
                    : number(n <= 2 && k == 'y' ? t.getYear() % 100 : t.getYear(), k == 'y' && n <= 2 ? 2 : 4, chinese));
            } else if (k == 'm') {
                // mmm gives the short English month name, and four or more m give the full name.
                out.append(n >= 3 ? t.getMonth().getDisplayName(n == 3 ? TextStyle.SHORT : TextStyle.FULL, Locale.US)
                    : number(t.getMonthValue(), n, chinese));
            } else if (k == 'd') {
                out.append(n >= 3 ? t.getDayOfWeek().getDisplayName(n == 3 ? TextStyle.SHORT : TextStyle.FULL, Locale.US)
                    : number(t.getDayOfMonth(), n, chinese));
            } else if (k == 'h') {
                // In 12-hour mode hour 0 becomes 12 and hour 13 becomes 1.
                int h = ampm ? (t.getHour() + 11) % 12 + 1 : t.getHour();
                out.append(number(h, n, chinese));
            } else if (k == 's') {
                out.append(number(t.getSecond(), n, chinese));
            } else if (k == 'a' && n >= 3) {
                // Three a give the short Chinese weekday and four or more give the full one; a or
                // aa falls through to be copied.
                out.append(t.getDayOfWeek().getDisplayName(n == 3 ? TextStyle.SHORT : TextStyle.FULL, Locale.CHINA));
            } else if (c == 'W') {
                // DayOfWeek runs 1 for Monday to 7 for Sunday; 1 to 6 index DIGITS, and Sunday
                // uses its own character. A run of W writes the day only once.
                out.append(t.getDayOfWeek().getValue() == 7 ? "日" : DIGITS.charAt(t.getDayOfWeek().getValue()));
            } else {
                // Separators and any other characters are copied as the whole run.
                out.append(pattern, i, i + n);
            }
            // Separators leave last unchanged, so the code before a ':' still counts.
            last = k == 'h' || k == 'm' || k == 's' || k == 'd' || k == 'y' ? k : last;
            i += n;
        }
        return out.toString();
    }

    /** Writes number v with at least width digits (in Chinese numerals years go digit by digit, other numbers are read in tens). */
    private static String number(int v, int width, boolean chinese) {
        // Pads only up to two digits, so width 4 never adds zeros: 5 with width 2 gives "05".
        if (!chinese) {
            String s = String.valueOf(v);
            return "0".repeat(Math.max(0, Math.min(width, 2) - s.length())) + s;
        }
        // Numbers of 100 or more are written digit by digit: 2024 gives four numerals, one per
        // digit.
        if (v >= 100) {
            StringBuilder b = new StringBuilder();
            for (char c : String.valueOf(v).toCharArray()) {
                b.append(DIGITS.charAt(c - '0'));
            }
            return b.toString();
        }
        // Numbers below 100 are read in tens: 25 gives two, ten, five; 10 gives ten alone; 20
        // gives two, ten; 0 gives zero. Width is ignored here.
        return (v >= 20 ? String.valueOf(DIGITS.charAt(v / 10)) : "") + (v >= 10 ? "十" : "")
            + (v % 10 != 0 || v == 0 ? String.valueOf(DIGITS.charAt(v % 10)) : "");
    }
}
