/*
 * Formats a date serial value by a pattern, passing both straight to app.format.date.DateFormat
 * and returning its result.
 */
package app.editor.format;

/**
 * Writes values by format when inserting fields such as dates.
 */
public final class InsertValidator {
    private InsertValidator() {
    }

    /** Writes date serial value value in date format pattern (as java.text.SimpleDateFormat writes it). */
    public static String formatValue(double value, String pattern) {
        return app.format.date.DateFormat.format(value, pattern);
    }
}
