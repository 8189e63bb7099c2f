package emo.enative;

import java.io.File;

/**
 * Stand-in for the native method library (emo.enative.ENativeMethods, a DLL of the host system).
 * This machine has no Windows certificate store: getCertInfo exports nothing and reports whether
 * the target folder is there, so the certificate files already in it are listed.
 */
public class ENativeMethods {
    /**
     * Exports the certificates of a system certificate store (as "MY") to folder dir; true when dir is a folder files can be read from.
     */
    public static boolean getCertInfo(String dir, String store) {
        return new File(dir).isDirectory();
    }

    /**
     * Whether Explorer shows hidden files (a Windows shell setting); there is no such setting here: false.
     */
    public static boolean isWindowFolderFileHidden() {
        return false;
    }

    /** Display name of the shell's documents folder. */
    public static String getMyDocDisplayName() {
        return "我的文档";
    }

    /** Desktop folder, ending in a separator. */
    public static String getDesktopPath() {
        return System.getProperty("user.home") + File.separator + "Desktop" + File.separator;
    }

    /** GVFS mount folder of the Linux shell; none on this machine: null. */
    public static String getRouteinesToFilesystem() {
        return null;
    }

    /** Drive "我的电脑" opens; no drive letters here: null. */
    public static String getDriveName() {
        return null;
    }

    /**
     * Whether the file system accepts file name name in folder path: 1 when its UTF-8 form is at most 255 bytes, else 0.
     */
    public static int allowName(String path, String name) {
        return name.getBytes(java.nio.charset.StandardCharsets.UTF_8).length <= 255 ? 1 : 0;
    }

    /**
     * Opens the folder of file path in the desktop file manager (mode 1: selects the file); 0 when opened.
     * Without a desktop (as under Xvfb) opens nothing: 1.
     */
    public static int openDir(String path, int mode) {
        return openFileByDefaultApp(new File(path).getParent()) ? 0 : 1;
    }

    /**
     * Opens file path with the desktop's default program; false without a desktop or on failure.
     */
    public static boolean openFileByDefaultApp(String path) {
        try {
            if (java.awt.Desktop.isDesktopSupported() && java.awt.Desktop.getDesktop().isSupported(java.awt.Desktop.Action.OPEN)) {
                java.awt.Desktop.getDesktop().open(new File(path));
                return true;
            }
        } catch (Exception e) {
            // Not opened
        }
        return false;
    }

    /** Native window handle of the component (for the tablet library); none here: 0. */
    public static int getComponentHwnd(java.awt.Component c) {
        return 0;
    }

    /**
     * Loads native library name (packed at path in the program); host native libraries (jwintab of the tablet driver and others) are not here:
     * false, nothing is loaded and the library's native methods are unavailable.
     */
    public static boolean loadLib(String path, String name, boolean temp) {
        return false;
    }
}
