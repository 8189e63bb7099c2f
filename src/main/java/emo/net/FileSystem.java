package emo.net;

/**
 * 一个文件服务器上的文件系统。
 */
public interface FileSystem {
    /**
     * folder 文件夹中名为 name 的文件或文件夹，没有时为 null。
     */
    SimpleFileinfo getFileInfo(String folder, String name);

    /**
     * 同 getFileInfo(folder, name)；refresh 为 true 时重新列出文件夹（本程序每次都重新列出）。
     */
    default SimpleFileinfo getFileInfo(String folder, String name, boolean refresh) {
        return getFileInfo(folder, name);
    }
}
