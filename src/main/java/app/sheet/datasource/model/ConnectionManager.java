/*
 * Keeps one shared set of database connections keyed by data source name, together with the login
 * each was opened with and the name connected most recently. connect reuses a live connection
 * whose login is unchanged and otherwise closes and reopens it. getConnection looks one up,
 * defaulting to the last connected name. closeAll closes everything and forgets all names. Every
 * public and package method synchronizes on the single instance, so the maps and the current name
 * change together.
 */
package app.sheet.datasource.model;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Database connections opened for an export, kept by data source name and closed after the export.
 */
public class ConnectionManager {
    private static final ConnectionManager INSTANCE = new ConnectionManager();

    private final Map<String, Connection> open = new HashMap<String, Connection>();

    /** Name of the data source connected last. */
    private String current;

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    /** Connection of data source name (null for the one connected last); an error if not connected. */
    public synchronized Connection getConnection(String name) throws SQLException {
        // A null name uses current. If nothing has connected yet, current is null, the lookup
        // normally finds nothing, and the error is raised.
        Connection c = open.get(name == null ? current : name);
        if (c == null || c.isClosed()) {
            throw new SQLException("数据源“" + name + "”没有连接");
        }
        return c;
    }

    public synchronized String getCurrentName() {
        return current;
    }

    /** URL, user name and password used to open each connection, by data source name. */
    private final Map<String, String> logins = new HashMap<String, String>();

    /** Connects to data source name (URL url) as user with password; reuses a connection with the same URL, user and password. */
    synchronized Connection connect(String name, String url, String user, String password) throws SQLException {
        Connection c = open.get(name);
        // URL, user and password are joined with newlines into one string, so a change in any of
        // the three forces a new connection.
        String login = url + '\n' + user + '\n' + password;
        if (c == null || c.isClosed() || !login.equals(logins.get(name))) {
            // close ignores null, so this path also covers a first connection. The entry is
            // removed before reopening, so a failed getConnection leaves no old connection under
            // the name.
            close(c);
            open.remove(name);
            c = DriverManager.getConnection(url, user, password);
            open.put(name, c);
            logins.put(name, login);
        }
        // current changes only after a connection has been obtained.
        current = name;
        return c;
    }

    /** Closes all connections. */
    public synchronized void closeAll() {
        for (Connection c : open.values()) {
            close(c);
        }
        // Clearing happens after the loop, which keeps the iteration over open.values() valid.
        open.clear();
        logins.clear();
        current = null;
    }

    /**
     * Close failures are swallowed so that one broken connection does not stop closeAll from
     * closing the rest.
     */
    private static void close(Connection c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (SQLException e) {
            // Connection already lost
        }
    }
}
