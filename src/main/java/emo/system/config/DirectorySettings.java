package emo.system.config;

/**
 * 文件对话框最近一次所用的文件夹。
 */
public class DirectorySettings {
    private static String lastDirectory;

    /**
     * 最近一次在文件对话框中选定文件的文件夹；还没有时为 null。
     */
    public static String getLastDirectory() {
        return lastDirectory;
    }

    public static void setLastDirectory(String dir) {
        lastDirectory = dir;
    }
}
