package app.testrunner.core;

import java.io.File;
import java.io.FileFilter;

/**
 * 接受文件夹和扩展名为 extension 的文件。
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
