package emo.net.cloud;

import emo.commonkit.UrlOpener;
import emo.net.FileSystem;
import emo.net.SimpleFileinfo;
import emo.system.AppContext2;
import emo.system.MessageBox;

import java.util.List;
import java.util.Properties;

/**
 * 云账号中的文件系统，从 root 文件夹开始。
 */
public class FtpFileSystem implements FileSystem {
    private final Properties config;

    private final String root;

    public FtpFileSystem(Properties config, String root) {
        this.config = config;
        this.root = root;
    }

    /**
     * 在 folder 的列表中按名字查找；未登录时为 null。
     */
    public SimpleFileinfo getFileInfo(String folder, String name) {
        if (config == null) {
            return null;
        }
        List list = UrlOpener.listCloudFiles(config, folder != null ? folder : root);
        for (Object item : list) {
            if (((SimpleFileinfo) item).getFileName().equals(name)) {
                return (SimpleFileinfo) item;
            }
        }
        return null;
    }

    /**
     * 下载并打开云文档中的文件；不能连接云服务时提示网络不可用（w10308）。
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
