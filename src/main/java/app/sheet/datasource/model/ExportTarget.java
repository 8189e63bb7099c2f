/*
 * Holds the user name and password for an export target, and subclasses supply its name and its
 * connections. prepare opens the connection for a workbook, and open opens further connections.
 * clone makes shallow copies that keep the same field values.
 */
package app.sheet.datasource.model;

import app.core.model.Workbook2;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Target data source of an export: name, login user name and password. prepare opens a connection to it.
 */
public abstract class ExportTarget implements Cloneable {
    /**
     * Both start as empty strings, not null. JdbcSource passes them straight to its connection
     * calls, so the setters must run before prepare or open if login is needed.
     */
    protected String userName = "", password = "";

    public abstract String getName();

    /**
     * Opens a connection to the data source, ready to write the data of book book; null if no driver can read this data source.
     */
    public abstract Connection prepare(Workbook2 book) throws ExportException;

    /** Opens a new connection for writing (apart from prepare's; writing is in its transaction). */
    public abstract Connection open() throws SQLException;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public Object clone() {
        try {
            // Object.clone copies fields shallowly, and this class implements Cloneable. The
            // checked exception is wrapped in an unchecked one so clone needs no throws clause.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return getName();
    }
}
