/*
 * Lets callers look up one file or folder by name in a server folder; the refresh overload only
 * delegates, so implementations need just the two-argument form.
 */
package emo.net;

/**
 * A file system on a file server.
 */
public interface FileSystem {
    /**
     * The file or folder named name in folder, or null.
     */
    SimpleFileinfo getFileInfo(String folder, String name);

    /**
     * As getFileInfo(folder, name); refresh true lists the folder again (this program always does).
     */
    default SimpleFileinfo getFileInfo(String folder, String name, boolean refresh) {
        return getFileInfo(folder, name);
    }
}
