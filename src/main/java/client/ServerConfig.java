package client;

/**
 * 插件商店服务器的地址设置，取自系统属性：plugin.server.url（缺省 http://localhost）、
 * plugin.server.address（缺省 localhost）、plugin.server.port（缺省没有，用客户端的缺省端口）、
 * plugin.base.url（购买页的地址，缺省 http://localhost/store）。
 */
public class ServerConfig {
    public static String getServerUrl() {
        return System.getProperty("plugin.server.url", "http://localhost");
    }

    public static String getServerAddress() {
        return System.getProperty("plugin.server.address", "localhost");
    }

    public static String getServerPort() {
        return System.getProperty("plugin.server.port");
    }

    public static String getBaseUrl() {
        return System.getProperty("plugin.base.url", "http://localhost/store");
    }
}
