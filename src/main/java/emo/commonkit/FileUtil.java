package emo.commonkit;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * 文件读写的辅助方法。
 */
public class FileUtil {
    /**
     * 文件的全部内容；读不出时为 null。
     */
    public static byte[] readBytes(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 临时文件夹，以分隔符结尾。
     */
    public static String getTempDir() {
        String dir = System.getProperty("java.io.tmpdir");
        return dir.endsWith(File.separator) ? dir : dir + File.separator;
    }

    /**
     * 把网址 url 的内容下载到文件 path。
     */
    public static void download(String url, String path) throws IOException {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            Files.copy(in, new File(path).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * 建立文件夹 path（连同不存在的上级文件夹），成功或已存在时返回 true。
     */
    public static boolean createDirectory(String path) {
        File dir = new File(path);
        return dir.mkdirs() || dir.isDirectory();
    }

    /**
     * 文件的完整规范路径；求不出时为绝对路径。
     */
    public static String resolvePath(File file) {
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            return file.getAbsolutePath();
        }
    }

    /**
     * 文件 path 存在。
     */
    public static boolean exists(String path) {
        return path != null && new File(path).isFile();
    }

    /**
     * 把编号定义中的图片取到文件中，返回文件路径；定义只记图片的路径而不带图片数据，文件不在时返回 null。
     */
    public static String extractPicture(app.text.numbering.NumberingDef numbering, int kind) {
        String path = numbering.getPicturePath();
        return exists(path) ? path : null;
    }

    /**
     * 能否存为中文办公格式（UOF、标准 2.0）：本程序没有这些格式的写出，不能。
     */
    public static boolean isUofEnabled() {
        return false;
    }

    /**
     * 后台文件浏览页列出的文件扩展名（程序能打开的）：文本文件和演示文稿。
     */
    public static String[] getFilterExtensions() {
        return new String[] {"txt", "pptx"};
    }

    /**
     * file 是否为存在的文件（不是文件夹）。
     */
    public static boolean isExistingFile(java.io.File file) {
        return file.isFile();
    }

    /** 程序的临时文件的文件夹（getTempDir 下的 office-temp）。 */
    public static String getProgramTempDir() {
        return getTempDir() + "office-temp" + File.separator;
    }

    /**
     * Copies the file from to to (replacing it); true when done.
     */
    public static boolean copyFile(String from, String to) throws IOException {
        Files.copy(new File(from).toPath(), new File(to).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return true;
    }

    /** 删去程序的临时文件（退出前）。 */
    public static void cleanUp() {
        File dir = new File(getProgramTempDir());
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            f.delete();
        }
        dir.delete();
    }
}
