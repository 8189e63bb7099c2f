/*
 * Static 43-entry identity table that maps a file table format index to the same editor number,
 * filled once when the class loads.
 */
package app.codec;

/**
 * The table auto formats: the editor numbers its table formats in the order the file does, so
 * the file's format index maps to the same number.
 */
public class AutoFormats {
    public static final int[] styleIds = new int[43];

    static {
        for (int i = 0; i < styleIds.length; i++) {
            styleIds[i] = i;
        }
    }
}
