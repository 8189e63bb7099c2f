/*
 * Static entry points for cloud login state. serverUrl is empty, so isCloudEnabled and isOnline
 * are false, and every account query returns null. getDefault, getAccountProperties and
 * getUserProperties all forward to getConfig, so they all report a logged-out state together.
 * openFile builds an FtpFileSystem from that null config.
 */
package emo.net.cloud;

import emo.net.SimpleFileinfo;
import emo.net.account.LoginInfo;
import emo.system.AppContext2;

import java.util.Properties;

/**
 * Login state of cloud documents. This version has no cloud service to connect to (serverUrl is empty) and LoginDialog
 * always answers not logged in, so this state is always logged out.
 */
public class FtpContext {
    /** Address of the cloud service; empty when none. */
    public static String serverUrl = "";

    /**
     * Whether a cloud service is configured.
     */
    public static boolean isCloudEnabled() {
        // Any non-empty serverUrl counts as configured; the field is public and not final, so
        // assigning it changes this answer at run time.
        return serverUrl.length() > 0;
    }

    /**
     * Settings of the logged-in account ("folderId", "webFileID" etc.); null when logged out.
     */
    public static Properties getConfig() {
        return null;
    }

    /**
     * User name logged in; null when logged out.
     */
    public static String getLoginUser() {
        return null;
    }

    /**
     * Deletes file fileId from cloud documents; true on success, false when logged out.
     */
    public static boolean deleteFile(String fileId) {
        // Returns false for every id.
        return false;
    }

    /** Marker in the reply of a successful login. */
    public static final String successMarker = "\"success\":true";

    private static String webToken;

    /**
     * Account info of the login; null when logged out (this version is always logged out).
     */
    public static LoginInfo getLoginInfo() {
        return null;
    }

    /**
     * The settings of the logged-in account (as getConfig); null when nobody is logged in.
     */
    public static Properties getDefault() {
        return getConfig();
    }

    public static Properties getAccountProperties() {
        return getConfig();
    }

    public static Properties getUserProperties() {
        return getConfig();
    }

    /**
     * Whether the cloud service can be reached: when one is configured.
     */
    public static boolean isOnline() {
        return isCloudEnabled();
    }

    /**
     * Logs in to the cloud service with the token from the web login; returns the reply, null without a service.
     */
    public static String getLoginResponse(String token, boolean embedded) {
        return null;
    }

    /**
     * Account info in a login reply; null when the reply is null.
     */
    public static LoginInfo parseLoginInfo(String response) {
        // Because getLoginResponse returns null, passing its result here yields null as well.
        return response == null ? null : new LoginInfo(response);
    }

    /**
     * Downloads and opens file info from cloud documents.
     */
    public static void openFile(AppContext2 app, SimpleFileinfo info) {
        // With a null config, the new file system's lookups return null, and its openFile shows
        // the network-unavailable message.
        new FtpFileSystem(getConfig(), "").openFile(app, info);
    }

    /**
     * Records the web login token (refreshed on a timer).
     */
    public static void setWebToken(String token) {
        webToken = token;
    }
}
