/*
 * Accepts every directory so walks can descend. It also accepts files whose name ends with the
 * given suffix, compared case-sensitively: with ".java", Foo.java passes and Foo.JAVA does not.
 */
package app.testrunner.core;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts folders and files with extension extension.
 */
public class ExtensionFilter implements FileFilter {
    private final String extension;

    public ExtensionFilter(String extension) {
        this.extension = extension;
    }

    public boolean accept(File file) {
        return file.isDirectory() || file.getName().endsWith(extension);
    }
}
