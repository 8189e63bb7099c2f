/*
 * Builds Windows-style attribute bits from java.io.File queries.
 */
package shell.model.explorer.core;

import java.io.File;

/**
 * File attribute bits (as Windows file attributes): 1 read only, 2 hidden, 0x10 folder.
 */
public class FileAttributes {
    /**
     * Attribute bits of file f (path path); -1 if the file does not exist.
     */
    public static int getAttributes(File f, String path) {
        if (!f.exists()) {
            return -1;
        }
        // A hidden, writable folder gives 0 | 2 | 0x10 = 0x12; a read-only plain file gives 1.
        return (f.canWrite() ? 0 : 1) | (f.isHidden() ? 2 : 0) | (f.isDirectory() ? 0x10 : 0);
    }
}
