/*
 * Converts byte counts to whole kilobytes.
 */
package core.main.engine.units;

/**
 * Unit conversion of file sizes.
 */
public class SizeUtil {
    /**
     * Converts bytes to KB (1024 bytes).
     */
    public static long toKilobytes(long bytes) {
        // Integer division truncates toward zero, so 1536 bytes gives 1 and 1023 gives 0.
        return bytes / 1024;
    }
}
