package emo.commonkit;

import emo.system.AppContext2;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 与云文档服务交换文件。本版本没有可连接的云服务（emo.net.cloud.FtpContext.isCloudEnabled()
 * 为 false，也不能登录），所以上传总是失败，列表总是空的。
 */
public class UrlOpener {
    /**
     * 把 data 作为 folder 中的文件 name 上传到 config 所指的云账号；成功时 config 的
     * "webFileID" 为新文件的编号。没有云服务时返回 false。
     */
    public static boolean uploadFile(AppContext2 app, byte[] data, Properties config, String folder, String name) {
        return false;
    }

    /**
     * 云账号最近访问的文件（SimpleFileinfo）；没有云服务时为空表。
     */
    public static List getRecentCloudFiles(Properties config) {
        return new ArrayList();
    }

    /**
     * 云账号中 path 文件夹的内容（SimpleFileinfo）；没有云服务时为空表。
     */
    public static List listCloudFiles(Properties config, String path) {
        return new ArrayList();
    }

    /**
     * 上传本机文件 path，与 uploadFile 相同；读不出文件时返回 false。
     */
    public static boolean upload(AppContext2 app, String path, Properties config, String folder, String name) {
        byte[] data = FileUtil.readBytes(new java.io.File(path));
        return data != null && uploadFile(app, data, config, folder, name);
    }

    /**
     * 在系统浏览器中打开云服务的网址 url（如下载网页）。
     */
    public static void open(String url) {
        emo.commonkit.web.BrowserLauncher.launch(AppContext2.getInstance(null), url);
    }
}
