/*
 * Lists design template files for a picker. getFolder resolves the folder from the office.designs
 * system property, and collectFiles appends the matching files, sorted, to the caller's list. The
 * class keeps no state and cannot be instantiated.
 */
package app.slideshow.control;

import emo.system.AppContext2;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Design templates: presentation files (.pptx) in the folder set by office.designs (default .office/designs in the user's home), sorted by file name.
 */
public final class PhotoListUtil {
    private PhotoListUtil() {
    }

    public static File getFolder() {
        return new File(System.getProperty("office.designs", System.getProperty("user.home") + "/.office/designs"));
    }

    /**
     * Adds the design template files to files (the set folder when folder is null, all .pptx files when filter is null).
     */
    public static void collectFiles(AppContext2 app, List<Object> files, File folder, java.io.FileFilter filter) {
        // listFiles returns null when the folder is missing or is not a directory, and then
        // nothing is added. The default filter lower-cases the name, so a file ending in .PPTX
        // also matches.
        File[] found = (folder != null ? folder : getFolder())
            .listFiles(filter != null ? filter : f -> f.isFile() && f.getName().toLowerCase().endsWith(".pptx"));
        if (found != null) {
            Arrays.sort(found);
            files.addAll(Arrays.asList(found));
        }
    }
}
