/*
 * Formats header and footer dates from fixed pattern lists chosen by language. format picks a
 * pattern and locale for language 0 or for any other language. getFormatNames runs every pattern
 * of a language on one timestamp to list the choices.
 */
package app.slide.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats in headers and footers. Language 0 is Chinese, others English; the 13 English formats map in order to the
 * datetime1 to datetime13 fields of presentation files.
 */
public class DateFormats {
    public static final String[] CHINESE = {"yyyy/M/d", "yyyy年M月d日", "yyyy年M月d日EEEE", "yyyy年M月", "yyyy年M月d日H时m分",
        "yyyy-M-d", "M月d日", "H时m分", "H:mm", "H:mm:ss", "yyyy年M月d日 H:mm"};

    public static final String[] ENGLISH = {"M/d/yyyy", "EEEE, MMMM d, yyyy", "d MMMM yyyy", "MMMM d, yyyy", "d-MMM-yy",
        "MMMM yy", "MMM-yy", "M/d/yyyy h:mm a", "M/d/yyyy h:mm:ss a", "H:mm", "H:mm:ss", "h:mm a", "h:mm:ss a"};

    /** Language tags of the languages (0 Chinese, 1 English, 2 Japanese), as a date field's lang in presentation files. */
    public static final String[] LANGUAGE_TAGS = {"zh-CN", "en-US", "ja-JP"};

    private static String[] patterns(int language) {
        // Every language other than 0, including 2, gets the English patterns.
        return language == 0 ? CHINESE : ENGLISH;
    }

    /**
     * Today's date as shown by each format of language language. Dates are always Gregorian; calendar does not change formats.
     */
    public static String[] getFormatNames(int language, int calendar) {
        String[] p = patterns(language);
        String[] names = new String[p.length];
        // One timestamp serves all entries, so every name shows the same moment.
        Date now = new Date();
        for (int i = 0; i < p.length; i++) {
            names[i] = format(language, i, now);
        }
        return names;
    }

    /**
     * Writes a date in format index of language language (the first if the index is out of range).
     */
    public static String format(int language, int index, Date date) {
        String[] p = patterns(language);
        // An index outside the list falls back to pattern 0, so English index 13 uses M/d/yyyy. A
        // new SimpleDateFormat is built on every call, so callers never share a formatter.
        return new SimpleDateFormat(p[index >= 0 && index < p.length ? index : 0], language == 0 ? Locale.CHINA : Locale.US).format(date);
    }

    /** Formats of the content control date picker (same as CHINESE, ENGLISH). */
    public static final String[] chinesePatterns = CHINESE, englishPatterns = ENGLISH;
}
