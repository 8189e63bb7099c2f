package emo.enative;

import java.io.File;

/**
 * Stand-in for the native method library (emo.enative.ENativeMethods, a DLL of the host system).
 * This machine has no Windows certificate store: getCertInfo exports nothing and reports whether
 * the target folder is there, so the certificate files already in it are listed.
 */
public class ENativeMethods
{
    /**
     * Exports the certificates of the system store (e.g. "MY") into folder dir; true when dir is
     * a folder the files can be read from.
     */
    public static boolean getCertInfo(String dir, String store)
    {
        return new File(dir).isDirectory();
    }

    /**
     * Whether Explorer is set to show hidden files (a Windows shell setting); there is none here: false.
     */
    public static boolean isWindowFolderFileHidden()
    {
        return false;
    }

    /** The shell's display name of the documents folder. */
    public static String getMyDocDisplayName()
    {
        return "我的文档";
    }

    /** The desktop folder, ending with a separator. */
    public static String getDesktopPath()
    {
        return System.getProperty("user.home") + File.separator + "Desktop" + File.separator;
    }

    /** The GVFS mount folder of the Linux shell; this machine has none: null. */
    public static String getRouteinesToFilesystem()
    {
        return null;
    }

    /** The drive to open for "my computer"; there are no drive letters here: null. */
    public static String getDriveName()
    {
        return null;
    }

    /**
     * Whether the file system takes file name name in folder path: 1 when its UTF-8 form is at most
     * 255 bytes, else 0.
     */
    public static int allowName(String path, String name)
    {
        return name.getBytes(java.nio.charset.StandardCharsets.UTF_8).length <= 255 ? 1 : 0;
    }

    /**
     * Opens the folder of file path in the desktop's file manager (mode 1: the file selected); 0 when
     * it opened. Without a desktop (as under Xvfb) nothing opens: 1.
     */
    public static int openDir(String path, int mode)
    {
        return openFileByDefaultApp(new File(path).getParent()) ? 0 : 1;
    }

    /**
     * Opens file path with the desktop's default program; false when there is no desktop or it fails.
     */
    public static boolean openFileByDefaultApp(String path)
    {
        try
        {
            if (java.awt.Desktop.isDesktopSupported() && java.awt.Desktop.getDesktop().isSupported(java.awt.Desktop.Action.OPEN))
            {
                java.awt.Desktop.getDesktop().open(new File(path));
                return true;
            }
        }
        catch (Exception e)
        {
            // not opened
        }
        return false;
    }

    /** The native window handle of a component (for the tablet library); there are none here: 0. */
    public static int getComponentHwnd(java.awt.Component c)
    {
        return 0;
    }

    /**
     * Loads the native library name (packed in the program at path); the host's native libraries (the
     * tablet driver's jwintab ...) are not here: false, nothing loaded, and the library's native
     * methods are unavailable.
     */
    public static boolean loadLib(String path, String name, boolean temp)
    {
        return false;
    }
}
