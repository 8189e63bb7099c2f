/*
 * Holds one entry of a server listing: name, shown folder path, server id, size, modification
 * time, folder flag and local path. Everything except the name is a public field.
 */
package emo.net;

import java.util.Date;

/**
 * Information on a file or folder on a file server.
 */
public class SimpleFileinfo {
    /** File name. */
    private String fileName;

    /** Folder path shown. */
    public String showPath;

    /** File id on the server. */
    public String fileId;

    /** Size in bytes. */
    public long size;

    /** Modification time. */
    public Date modifiedTime;

    /** Whether a folder. */
    public boolean isFolder;

    /**
     * fileName is the only private field, so setFileName is the only way to change it.
     */
    public String getFileName() {
        return fileName;
    }

    public boolean isFolder() {
        return isFolder;
    }

    /** Local path; "" when only on the server. */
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
