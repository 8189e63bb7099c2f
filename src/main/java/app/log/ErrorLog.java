/*
 * Both entry points print the exception's stack trace to standard error; report simply delegates
 * to log.
 */
package app.log;

/**
 * Records exceptions caught in the program (written to standard error).
 */
public class ErrorLog {
    public static void log(Exception e) {
        e.printStackTrace();
    }

    public static void report(Exception e) {
        log(e);
    }
}
