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
}
