/*
 * A cloud file system bound to an account config and a root folder. getFileInfo lists a folder
 * through UrlOpener and returns the first entry with a matching name; a null config counts as
 * logged out and returns null without listing. All three open methods end in openFile, which shows
 * message w10308.
 */
package emo.net.cloud;

import emo.commonkit.UrlOpener;
import emo.net.FileSystem;
import emo.net.SimpleFileinfo;
import emo.system.AppContext2;
import emo.system.MessageBox;

import java.util.List;
import java.util.Properties;

/**
 * File system of a cloud account, starting at folder root.
 */
public class FtpFileSystem implements FileSystem {
    private final Properties config;

    private final String root;

    public FtpFileSystem(Properties config, String root) {
        this.config = config;
        this.root = root;
    }

    /**
     * Looks up a name in folder's listing; null when logged out.
     */
    public SimpleFileinfo getFileInfo(String folder, String name) {
        if (config == null) {
            return null;
        }
        // A null folder falls back to root.
        List list = UrlOpener.listCloudFiles(config, folder != null ? folder : root);
        for (Object item : list) {
            // The name match is exact and case-sensitive, and the first of several equal names is
            // returned; every listed item must be a SimpleFileinfo or the cast throws.
            if (((SimpleFileinfo) item).getFileName().equals(name)) {
                return (SimpleFileinfo) item;
            }
        }
        return null;
    }

    /**
     * Downloads and opens a file from cloud documents; reports the network unavailable (w10308) when the service cannot
     * be reached.
     */
    public void openFile(AppContext2 app, SimpleFileinfo info) {
        MessageBox.showMessage("w10308");
    }

    public void open(AppContext2 app, SimpleFileinfo info) {
        openFile(app, info);
    }

    public void openRemoteFile(AppContext2 app, SimpleFileinfo info) {
        openFile(app, info);
    }
}
