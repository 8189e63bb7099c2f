/*
 * Converts between date serial values and Java time. format splits the serial into whole days and
 * milliseconds on a local Calendar counted from the serial epoch, then formats the result with
 * SimpleDateFormat. toSerial converts an instant to local wall-clock time and measures it against
 * the epoch.
 */
package app.format.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes date serial values by format (days since 30 December 1899, the fraction being the time).
 */
public final class DateFormat {
    private DateFormat() {
    }

    /** Milliseconds from 1970-01-01 to 1899-12-30 0:00 (UTC). */
    private static long epoch() {
        // The Calendar is fixed to UTC so the epoch does not depend on the default time zone.
        java.util.Calendar c = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(1899, 11, 30);
        return c.getTimeInMillis();
    }

    /**
     * Writes serial value value in java.text.SimpleDateFormat format pattern; months and weekdays are in Chinese when the format has Chinese characters.
     */
    public static String format(double value, String pattern) {
        boolean chinese = pattern.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN);
        // For example, 1.5 gives 129600000 ms: one whole day and 43200000 ms, which is 31 December
        // 1899 at 12:00.
        long total = Math.round(value * 86400000d);
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        // floorDiv and floorMod keep the time part non-negative. For example, -0.25 gives day -1
        // at 18:00, which is 29 December 1899 at 18:00.
        c.set(1899, 11, 30 + (int) Math.floorDiv(total, 86400000L));
        c.set(java.util.Calendar.MILLISECOND, (int) Math.floorMod(total, 86400000L));
        long millis = c.getTimeInMillis();
        return new SimpleDateFormat(pattern, chinese ? Locale.CHINA : Locale.US).format(new Date(millis));
    }

    /** Serial value of instant millis. */
    public static double toSerial(long millis) {
        // The zone offset turns the instant into local wall time, so the serial matches what a
        // local clock shows.
        long wall = millis + java.util.TimeZone.getDefault().getOffset(millis);
        return (wall - epoch()) / 86400000d;
    }
}
