/*
 * One process-wide value with no checks: getLastDirectory returns whatever setLastDirectory last
 * stored, null included.
 */
package emo.system.config;

/**
 * Folder last used in file dialogs.
 */
public class DirectorySettings {
    private static String lastDirectory;

    /**
     * Folder of the file last chosen in a file dialog; null until there is one.
     */
    public static String getLastDirectory() {
        return lastDirectory;
    }

    public static void setLastDirectory(String dir) {
        lastDirectory = dir;
    }
}
