/*
 * Builds folder paths from environment variables and system properties, without creating or
 * checking the folders. The presence of APPDATA decides the Windows layout for the system and user
 * data folders, while file takeover checks os.name. getPath and getSpecialFolder call into the
 * other methods, so ids 6 and 7 end up at the same folder.
 */
package emo.system;

import java.io.File;

/**
 * Folders that depend on the operating system.
 */
public class PlatformHelper {
    /**
     * System folder. id 4: the folder holding the system "Recent" folder, that is %APPDATA%\Microsoft\Windows on
     * Windows; other systems have no such folder and get the user home. Other ids return null.
     */
    public static String getDirectory(int id) {
        if (id != 4) {
            return null;
        }
        // When APPDATA is unset the user home is returned as is, not a subfolder of it.
        String appData = System.getenv("APPDATA");
        return appData != null ? appData + File.separator + "Microsoft" + File.separator + "Windows"
            : System.getProperty("user.home");
    }

    /**
     * Special folder. id 7: the program's user data folder (templates etc.), %APPDATA%\Office on Windows,
     * .office under the user home elsewhere; other ids as getDirectory.
     */
    public static String getSpecialFolder(int id) {
        if (id != 7) {
            return getDirectory(id);
        }
        String appData = System.getenv("APPDATA");
        // For example, without APPDATA and a home of /home/u this gives /home/u/.office.
        return appData != null ? appData + File.separator + "Office" : System.getProperty("user.home") + File.separator + ".office";
    }

    /**
     * Install folder of the program (the current folder at start), ending with a separator.
     */
    public static String getInstallDir() {
        // user.dir is read on each call, so the result follows the working directory the JVM was
        // started in.
        return System.getProperty("user.dir") + File.separator;
    }

    /**
     * Program folder. id 5: the install folder; id 6: the user data folder (as getSpecialFolder(7)), whose Temp/cert
     * holds certificate files; other ids return null.
     */
    public static String getPath(int id) {
        return id == 6 ? getSpecialFolder(7) : id == 5 ? getInstallDir() : null;
    }

    /**
     * Whether opening Microsoft Office files can be taken over (file association): only on Windows.
     */
    public static boolean isFileTakeoverSupported() {
        // os.name defaults to empty when missing, so an unknown system reports no takeover.
        return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
    }

    /**
     * Desktop folder (Desktop under the user home).
     */
    public static String getDesktopPath() {
        // The path is built from the user home alone, whether or not a Desktop folder exists
        // there.
        return System.getProperty("user.home") + File.separator + "Desktop";
    }
}
