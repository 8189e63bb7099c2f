/*
 * Counts and logs read errors in one static counter shared by all documents, so errors from
 * overlapping reads are pooled together.
 */
package office.ooxml.errors;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Errors while reading files: logged to "ooxml"; the error count is reported when a document is read.
 */
public final class ErrorHandler {
    private static final Logger LOG = Logger.getLogger("ooxml");

    private static int count;

    private ErrorHandler() {
    }

    public static synchronized void report(Exception e) {
        count++;
        LOG.log(Level.WARNING, "读入时出错", e);
    }

    /**
     * Document doc is read: reports and clears the error count.
     */
    public static synchronized void release(Object doc) {
        // The doc argument is not consulted; every call resets the shared count.
        if (count > 0) {
            LOG.warning("读入时有 " + count + " 个错误");
        }
        count = 0;
    }
}
