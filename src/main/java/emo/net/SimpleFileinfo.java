package emo.net;

import java.util.Date;

/**
 * 文件服务器上一个文件或文件夹的信息。
 */
public class SimpleFileinfo {
    /** 文件名。 */
    private String fileName;

    /** 显示用的所在文件夹路径。 */
    public String showPath;

    /** 服务器上的文件编号。 */
    public String fileId;

    /** 字节数。 */
    public long size;

    /** 修改时间。 */
    public Date modifiedTime;

    /** 是否为文件夹。 */
    public boolean isFolder;

    public String getFileName() {
        return fileName;
    }

    public boolean isFolder() {
        return isFolder;
    }

    /** 本机上的路径；只在服务器上时为 ""。 */
    public String realPath;

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }
}
