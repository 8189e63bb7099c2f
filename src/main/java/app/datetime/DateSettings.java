/*
 * Keeps settings in a flat map keyed by their three coordinates, and converts the current time or
 * a given date to DateFormat serial values.
 */
package app.datetime;

import app.format.date.DateFormat;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Program date settings and date service: default date and time formats (property (0, 36, n): format number k has short format 2+2k, long 3+2k),
 * the program locale and today's date.
 */
public class DateSettings {
    /**
     * Keys are "page/group/id" strings, e.g. (0, 36, 2) becomes "0/36/2". A missing key yields
     * null, and setting the same key again overwrites it.
     */
    private final Map<String, Object> properties = new HashMap<String, Object>();

    public Object getProperty(int page, int group, int id) {
        return properties.get(page + "/" + group + "/" + id);
    }

    public void setProperty(int page, int group, int id, Object value) {
        properties.put(page + "/" + group + "/" + id, value);
    }

    public Locale getLocale() {
        // Always the JVM default locale, not a stored setting.
        return Locale.getDefault();
    }

    /** Serial value (see DateFormat) of the current date and time; locale does not affect the result. */
    public Double currentDate(Locale locale) {
        return DateFormat.toSerial(System.currentTimeMillis());
    }

    /** Serial value (see DateFormat) of date (a java.util.Date). */
    public Double toValue(Object date) {
        // Anything other than a java.util.Date throws ClassCastException, and a null date throws
        // NullPointerException.
        return DateFormat.toSerial(((java.util.Date) date).getTime());
    }
}
