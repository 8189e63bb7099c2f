package app.sheet.datasource.model;

/**
 * ODBC 用户数据源（名称为 DSN），经 jdbc:odbc: 地址连接；程序中没有 ODBC 驱动程序时 prepare 为 null。
 */
public class OdbcSource extends JdbcSource {
    public OdbcSource(String dsn) {
        super(dsn, "jdbc:odbc:" + dsn);
    }
}
