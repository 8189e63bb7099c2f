/*
 * Byte count to kilobytes, rounded up: 1 byte gives 1, 1025 gives 2, 0 stays 0.
 */
package app.common.io.util;

/**
 * File size unit conversion.
 */
public class FileSizeUtil {
    /**
     * Converts bytes to KB, rounding any part below 1 KB up to 1 KB.
     */
    public static long toKB(long bytes) {
        return (bytes + 1023) / 1024;
    }
}
