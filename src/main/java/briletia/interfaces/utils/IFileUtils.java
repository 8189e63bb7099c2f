package briletia.interfaces.utils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import briletia.interfaces.ILogManager;

/**
 * File helpers reached through IUtils.getFileUtils. Only delete(File) is documented never to
 * throw; both copyFile overloads declare IOException.
 */
public interface IFileUtils {
    /**
     * Converts the contents of a file into a byte array.
     */
    byte[] toByteArray(String filepath);

    byte[] toByteArray(File file);

    void copyFile(String fromFile, String toFile) throws IOException;

    void copyFile(File fromFile, File toFile) throws IOException;

    long getFileSize(File file);

    String getFilePrefix(String filePath);

    String getFileSuffix(String filePath);

    /**
     * Deletes a file or folder. Never throws exceptions.
     *
     * @param file
     */
    boolean delete(final File file);

    /**
     * These overloads return nothing and report through the caller's ILogManager.
     */
    void delete(String file2Str, ILogManager logManager);

    void delete(File file, ILogManager logManager);

    List getFileData(File filePath);

    /**
     * 判断源文件(夹)是否在目标文件夹下
     *
     * @param source
     * @param target
     * @return
     */
    boolean isPathThrough(File source, File target);
}
