/*
 * A JdbcSource named by the DSN, with URL jdbc:odbc: followed by the DSN. Its prepare returns null
 * unless some registered driver accepts that URL.
 */
package app.sheet.datasource.model;

/**
 * An ODBC user data source (the name is the DSN), connected by a jdbc:odbc: URL; prepare gives null when the program has no ODBC driver.
 */
public class OdbcSource extends JdbcSource {
    public OdbcSource(String dsn) {
        super(dsn, "jdbc:odbc:" + dsn);
    }
}
