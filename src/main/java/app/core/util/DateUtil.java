/*
 * Turns packed revision-mark date-times into epoch milliseconds through a caller-supplied
 * Calendar, whose time zone decides the result.
 */
package app.core.util;

import java.util.Calendar;

/**
 * Dates of revision marks, stored as packed date-times: minutes in bits 0-5, hours 6-10, day
 * 11-15, month 16-19 and years since 1900 in 20-28.
 */
public class DateUtil {
    public static long toMillis(int dttm, Calendar calendar) {
        calendar.clear();
        // The month field holds 1-12 and is shifted to Calendar's zero-based months; seconds stay
        // zero because clear() ran first.
        calendar.set(1900 + (dttm >>> 20 & 0x1ff), (dttm >>> 16 & 15) - 1, dttm >>> 11 & 31, dttm >>> 6 & 31, dttm & 63);
        return calendar.getTimeInMillis();
    }
}
