/*
 * Index lists that header and footer code can check a chosen date format against.
 */
package app.format.date.tables;

/**
 * Date formats with time in headers and footers: indexes, in the Chinese (short) and English (long) format tables of app.slide.model.DateFormats,
 * of the formats padding minutes and seconds with 0.
 */
public interface DateFormatTables {
    int[] shortTimeFormatIds = {8, 9, 10};

    int[] longTimeFormatIds = {7, 8, 9, 10, 11, 12};
}
