/*
 * Supplies the top-level folder list and display names from java.io.File and system properties
 * instead of a native shell. getRoots builds fresh Object[5] rows on every call, filling only
 * slots 0 and 4, and the other lookups delegate to getRoots or getDisplayName, so each variant
 * returns the same data.
 */
package shell.model.explorer.core;

import java.io.File;
import java.util.Vector;

/**
 * Top-level shell folders (the "本台电脑" list): the user's home folder and the file system roots. Each item is Object[5]:
 * [0] the folder (File), [4] int[]{display mode} (13 user folder, 4 shown by shell name).
 */
public class ShellFolders {
    /** Desktop folder; null if there is none. */
    public static File desktopFolder = new File(System.getProperty("user.home"), "Desktop").isDirectory()
        ? new File(System.getProperty("user.home"), "Desktop") : null;

    /**
     * Top-level folders: the home folder first, then the roots.
     */
    public static Vector getRoots() {
        // A new Vector on each call, so a caller may change it without affecting later calls.
        Vector<Object[]> roots = new Vector<Object[]>();
        // Slots 1 to 3 stay null.
        roots.add(new Object[] {new File(System.getProperty("user.home")), null, null, null, new int[] {13}});
        for (File root : File.listRoots()) {
            roots.add(new Object[] {root, null, null, null, new int[] {4}});
        }
        return roots;
    }

    /**
     * Another top-level list (used when top-level items are path text), same as getRoots.
     */
    public static Vector getAlternateRoots() {
        return getRoots();
    }

    /**
     * Folder name shown by the shell: a root shows its path, others the last name.
     */
    public static String getDisplayName(String path) {
        String name = new File(path).getName();
        // File.getName is empty for a root such as "/", so the whole path is returned;
        // "/home/user/docs" gives "docs".
        return name.isEmpty() ? path : name;
    }

    /**
     * Localized name (e.g. desktop, documents folder), same as getDisplayName.
     */
    public static String getLocalizedName(String path) {
        return getDisplayName(path);
    }

    /**
     * Whether the shell folder has been read: this program reads the file system directly, so always.
     */
    public static boolean isInitialized() {
        return true;
    }
}
