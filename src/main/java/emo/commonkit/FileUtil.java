/*
 * Wraps java.io and java.nio file calls so callers get plain results: reads return null, path
 * lookups fall back, and only download and copyFile let an IOException through. The program temp
 * folder is built from getTempDir, and cleanUp empties that same folder, so the two must keep
 * building the path the same way. The existence checks accept only regular files, never folders.
 */
package emo.commonkit;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Helpers for reading and writing files.
 */
public class FileUtil {
    /**
     * Returns the whole content of a file; null when it cannot be read.
     */
    public static byte[] readBytes(File file) {
        try {
            // Reads the entire file into memory at once; any IOException, including a missing
            // file, becomes null.
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The temp folder, ending in a separator.
     */
    public static String getTempDir() {
        String dir = System.getProperty("java.io.tmpdir");
        // Adds a separator only when none is there, so "/tmp" and "/tmp/" both give "/tmp/".
        return dir.endsWith(File.separator) ? dir : dir + File.separator;
    }

    /**
     * Downloads the content of url to file path.
     */
    public static void download(String url, String path) throws IOException {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            // Try-with-resources closes the stream even when the copy fails, and an existing
            // target file is overwritten.
            Files.copy(in, new File(path).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Creates folder path (with missing parents); returns true on success or when it exists.
     */
    public static boolean createDirectory(String path) {
        File dir = new File(path);
        // mkdirs returns false when the folder already exists, so isDirectory turns that case into
        // true; a plain file at path still gives false.
        return dir.mkdirs() || dir.isDirectory();
    }

    /**
     * Returns the file's canonical path; the absolute path when that fails.
     */
    public static String resolvePath(File file) {
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            return file.getAbsolutePath();
        }
    }

    /**
     * Whether file path exists.
     */
    public static boolean exists(String path) {
        // A null path gives false without touching the file system, and a folder also gives false.
        return path != null && new File(path).isFile();
    }

    /**
     * Writes the picture of a numbering definition to a file and returns its path; the definition keeps only the path, no data, so null when the file is missing.
     */
    public static String extractPicture(app.text.numbering.NumberingDef numbering, int kind) {
        String path = numbering.getPicturePath();
        // Returns the stored path only when a regular file exists there; a null or stale path
        // gives null.
        return exists(path) ? path : null;
    }

    /**
     * Whether the file can be saved in Chinese office formats (UOF, standard 2.0): this program cannot write them.
     */
    public static boolean isUofEnabled() {
        return false;
    }

    /**
     * File extensions listed on the backstage file page (those the program opens): text documents and presentations.
     */
    public static String[] getFilterExtensions() {
        return new String[] {"txt", "pptx"};
    }

    /**
     * Whether file is an existing file (not a folder).
     */
    public static boolean isExistingFile(java.io.File file) {
        return file.isFile();
    }

    /** The folder of the program's temp files (office-temp under getTempDir). */
    public static String getProgramTempDir() {
        return getTempDir() + "office-temp" + File.separator;
    }

    /**
     * Copies the file from to to (replacing it); true when done.
     */
    public static boolean copyFile(String from, String to) throws IOException {
        Files.copy(new File(from).toPath(), new File(to).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Never returns false: a failure comes out as an IOException from Files.copy.
        return true;
    }

    /** Deletes the program's temp files (before exit). */
    public static void cleanUp() {
        File dir = new File(getProgramTempDir());
        File[] files = dir.listFiles();
        // listFiles gives null when the folder is missing, so the loop runs over an empty array
        // instead.
        for (File f : files == null ? new File[0] : files) {
            f.delete();
        }
        // Only direct entries are deleted and the results are ignored; removing the folder fails
        // quietly if a subfolder is left.
        dir.delete();
    }
}
