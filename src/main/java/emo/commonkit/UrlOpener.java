/*
 * Stubs out cloud document exchange: uploads report failure and listings come back empty, while
 * open hands a link to the system browser. upload reads the file first and then calls uploadFile.
 */
package emo.commonkit;

import emo.system.AppContext2;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Exchanges files with the cloud document service. This version has no cloud service to connect to (emo.net.cloud.FtpContext.isCloudEnabled()
 * is false, no login), so uploads always fail and lists are always empty.
 */
public class UrlOpener {
    /**
     * Uploads data as file name in folder to the cloud account of config; on success config's
     * "webFileID" is the new file's id. Returns false without a cloud service.
     */
    public static boolean uploadFile(AppContext2 app, byte[] data, Properties config, String folder, String name) {
        return false;
    }

    /**
     * Files recently used by the cloud account (SimpleFileinfo); empty without a cloud service.
     */
    public static List getRecentCloudFiles(Properties config) {
        // A new mutable list is returned on each call.
        return new ArrayList();
    }

    /**
     * Contents of folder path in the cloud account (SimpleFileinfo); empty without a cloud service.
     */
    public static List listCloudFiles(Properties config, String path) {
        return new ArrayList();
    }

    /**
     * Uploads local file path, as uploadFile; returns false when the file cannot be read.
     */
    public static boolean upload(AppContext2 app, String path, Properties config, String folder, String name) {
        // The whole file is read into memory before the upload.
        byte[] data = FileUtil.readBytes(new java.io.File(path));
        // When reading fails, uploadFile is never called.
        return data != null && uploadFile(app, data, config, folder, name);
    }

    /**
     * Opens the cloud service's url (such as a download page) in the system browser.
     */
    public static void open(String url) {
        // Uses the global application context from AppContext2.getInstance.
        emo.commonkit.web.BrowserLauncher.launch(AppContext2.getInstance(null), url);
    }
}
