package emo.net;

/**
 * 一个文件服务器上的文件系统。
 */
public interface FileSystem
{
    /**
     * folder 文件夹中名为 name 的文件或文件夹，没有时为 null。
     */
    SimpleFileinfo getFileInfo(String folder, String name);
}
