/*
 * Gives the current time as a spreadsheet serial day number in the local time zone.
 */
package emo.commonkit;

import java.util.TimeZone;

/**
 * Date serial values: days since 30 December 1899; the fraction is the time of day.
 */
public final class DateKit {
    private DateKit() {
    }

    /** Returns the serial value of now (local time); only the date (no time) when dateOnly is true. */
    public static double currentSerial(boolean dateOnly) {
        long now = System.currentTimeMillis();
        // Adding this instant's zone offset turns UTC milliseconds into local time. Dividing by
        // 86400000 gives days since the Unix epoch, and 25569 shifts that onto the serial base.
        double d = (now + TimeZone.getDefault().getOffset(now)) / 86400000.0 + 25569.0;
        return dateOnly ? Math.floor(d) : d;
    }
}
