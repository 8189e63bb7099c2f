package emo.net.cloud;

import emo.net.SimpleFileinfo;
import emo.net.account.LoginInfo;
import emo.system.AppContext2;

import java.util.Properties;

/**
 * 云文档的登录状态。本版本没有可连接的云服务（serverUrl 为空），LoginDialog 总是答复
 * 未登录，所以这里总是处于未登录状态。
 */
public class FtpContext {
    /** 云服务的地址；没有云服务时为空。 */
    public static String serverUrl = "";

    /**
     * 是否配置了云服务。
     */
    public static boolean isCloudEnabled() {
        return serverUrl.length() > 0;
    }

    /**
     * 登录账号的设置（"folderId"、"webFileID" 等）；未登录时为 null。
     */
    public static Properties getConfig() {
        return null;
    }

    /**
     * 登录的用户名；未登录时为 null。
     */
    public static String getLoginUser() {
        return null;
    }

    /**
     * 删除云文档中编号为 fileId 的文件，成功时返回 true；未登录时返回 false。
     */
    public static boolean deleteFile(String fileId) {
        return false;
    }

    /** 登录成功时答复中含有的标记。 */
    public static final String successMarker = "\"success\":true";

    private static String webToken;

    /**
     * 登录的账号信息；未登录时为 null（本版本总是未登录）。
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
     * 是否能与云服务通信：配置了云服务时。
     */
    public static boolean isOnline() {
        return isCloudEnabled();
    }

    /**
     * 以网页登录得到的 token 向云服务登录，返回服务的答复；没有云服务时为 null。
     */
    public static String getLoginResponse(String token, boolean embedded) {
        return null;
    }

    /**
     * 登录答复中的账号信息；答复为 null 时为 null。
     */
    public static LoginInfo parseLoginInfo(String response) {
        return response == null ? null : new LoginInfo(response);
    }

    /**
     * 下载并打开云文档中的文件 info。
     */
    public static void openFile(AppContext2 app, SimpleFileinfo info) {
        new FtpFileSystem(getConfig(), "").openFile(app, info);
    }

    /**
     * 记下网页登录的 token（定时刷新）。
     */
    public static void setWebToken(String token) {
        webToken = token;
    }
}
