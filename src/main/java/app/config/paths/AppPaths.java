/*
 * Resolves the program folders once, when the class loads: office.home if that property is set,
 * else user.dir; later changes to either property are not seen. dataDir holds only a relative
 * name.
 */
package app.config.paths;

import java.io.File;

/**
 * Program folders: the library and data folders under the program folder (system property office.home, current folder by default).
 */
public final class AppPaths {
    private AppPaths() {
    }

    /** Root folder of the program (ends with a separator). */
    public static final String dataRoot = System.getProperty("office.home", System.getProperty("user.dir")) + File.separator;

    /** Folder of native libraries (ends with a separator). */
    public static final String libDir = dataRoot + "lib" + File.separator;

    /** Data folder (relative to dataRoot, ends with a separator). */
    public static final String dataDir = "data" + File.separator;
}
