package app.sheet.datasource.model;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 导出时打开的数据库连接，按数据源名称记下，导出结束后关闭。
 */
public class ConnectionManager {
    private static final ConnectionManager INSTANCE = new ConnectionManager();

    private final Map<String, Connection> open = new HashMap<String, Connection>();

    /** 最近连接的数据源的名称。 */
    private String current;

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    /** 数据源 name（null 为最近连接的数据源）的连接；没有连接时出错。 */
    public synchronized Connection getConnection(String name) throws SQLException {
        Connection c = open.get(name == null ? current : name);
        if (c == null || c.isClosed()) {
            throw new SQLException("数据源“" + name + "”没有连接");
        }
        return c;
    }

    public synchronized String getCurrentName() {
        return current;
    }

    /** 打开连接时的地址、用户名和密码，按数据源名称。 */
    private final Map<String, String> logins = new HashMap<String, String>();

    /** 以 user、password 连接数据源 name（地址 url）；已经以同一地址、用户和密码连接时用原来的连接。 */
    synchronized Connection connect(String name, String url, String user, String password) throws SQLException {
        Connection c = open.get(name);
        String login = url + '\n' + user + '\n' + password;
        if (c == null || c.isClosed() || !login.equals(logins.get(name))) {
            close(c);
            open.remove(name);
            c = DriverManager.getConnection(url, user, password);
            open.put(name, c);
            logins.put(name, login);
        }
        current = name;
        return c;
    }

    /** 关闭所有的连接。 */
    public synchronized void closeAll() {
        for (Connection c : open.values()) {
            close(c);
        }
        open.clear();
        logins.clear();
        current = null;
    }

    private static void close(Connection c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (SQLException e) {
            // 连接已断开
        }
    }
}
