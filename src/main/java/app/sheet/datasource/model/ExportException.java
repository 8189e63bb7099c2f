/*
 * A checked exception carrying a message for the user and an optional underlying cause, which may
 * be null.
 */
package app.sheet.datasource.model;

/**
 * An error exporting to a data source, with an explanation for the user.
 */
public class ExportException extends Exception {
    public ExportException(String message, Throwable cause) {
        super(message, cause);
    }
}
