/*
 * Reads plugin server settings from JVM system properties on every call, so a property set at
 * runtime takes effect on the next lookup.
 */
package client;

/**
 * Address settings of the plugin store server, from system properties: plugin.server.url (default http://localhost),
 * plugin.server.address (default localhost), plugin.server.port (no default; the client's default port),
 * plugin.base.url (purchase page address, default http://localhost/store).
 */
public class ServerConfig {
    public static String getServerUrl() {
        return System.getProperty("plugin.server.url", "http://localhost");
    }

    public static String getServerAddress() {
        return System.getProperty("plugin.server.address", "localhost");
    }

    public static String getServerPort() {
        // With the property unset this returns null rather than a port number.
        return System.getProperty("plugin.server.port");
    }

    public static String getBaseUrl() {
        return System.getProperty("plugin.base.url", "http://localhost/store");
    }
}
