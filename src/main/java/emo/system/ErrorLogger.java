/*
 * Static error logging: log writes one line to standard error and, when logFilePath is set,
 * appends the same line to that file. logException and report only forward to log, while
 * logMessage writes to standard error alone and never to the file.
 */
package emo.system;

/**
 * Error log: writes numbered exceptions to standard error.
 */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void log(String code, Throwable e) {
        System.err.println(code + ": " + e);
        toFile(code + ": " + e);
    }

    public static void log(Throwable e) {
        System.err.println(e);
        toFile(String.valueOf(e));
    }

    public static void logException(Throwable e) {
        log(e);
    }

    public static void logMessage(String message) {
        System.err.println(message);
    }

    /** As log(code, e). */
    public static void report(String code, Throwable e) {
        log(code, e);
    }

    /** Error log file (service setting); when set, errors are also written to it. */
    public static String logFilePath;

    static void toFile(String line) {
        if (logFilePath != null) {
            // The file is opened in append mode for each line, so earlier entries stay; if writing
            // fails, the line is printed to standard error a second time instead.
            try (java.io.FileWriter w = new java.io.FileWriter(logFilePath, true)) {
                w.write(line + System.lineSeparator());
            } catch (java.io.IOException e) {
                System.err.println(line);
            }
        }
    }
}
