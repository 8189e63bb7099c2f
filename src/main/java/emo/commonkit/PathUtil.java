/*
 * Maps both backslashes and forward slashes to the platform separator; a null path passes through
 * unchanged.
 */
package emo.commonkit;

import java.io.File;

/**
 * Path helpers.
 */
public class PathUtil {
    /**
     * Replaces the separators in a path with the local ones.
     */
    public static String toLocalPath(String path) {
        return path == null ? null : path.replace('\\', File.separatorChar).replace('/', File.separatorChar);
    }
}
