/*
 * A named JDBC URL that the user edits through JdbcSourceDialog. create and configure run the
 * dialog and keep its answer. open connects directly through DriverManager. prepare first checks
 * that a registered driver accepts the URL, then asks ConnectionManager for the connection. The
 * canceled flag reflects only the latest configure.
 */
package app.sheet.datasource.model;

import app.core.model.Workbook2;

import java.awt.Dialog;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Vector;

/**
 * A stored JDBC data source: name and connection URL (e.g. jdbc:postgresql://localhost:5432/database).
 */
public class JdbcSource extends ExportTarget {
    private String name, url;

    /** Whether the last configure was cancelled. */
    private boolean canceled;

    public JdbcSource(String name, String url) {
        this.name = name;
        this.url = url;
    }

    /**
     * Lets the user add a data source: templates are the URLs to pick from, existing the data sources there are (names must differ); null if cancelled.
     */
    public static JdbcSource create(Dialog parent, Vector templates, Vector existing) {
        // With no templates the URL starts as the bare prefix jdbc:, otherwise as the first
        // template.
        JdbcSource s = new JdbcSource("", templates.isEmpty() ? "jdbc:" : (String) templates.get(0));
        s.configure(parent, templates, existing);
        // configure has already stored the dialog's answer, so a new source the user cancelled is
        // dropped and null is returned.
        return s.canceled ? null : s;
    }

    /** Lets the user change the name and connection URL. */
    public void configure(Dialog parent, Vector templates, Vector existing) {
        String[] r = new JdbcSourceDialog(parent, this, templates, existing).getResult();
        // On cancel the name and URL are left as they were, so an edited source keeps its old
        // values.
        canceled = r == null;
        if (r != null) {
            name = r[0];
            url = r[1];
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public Connection open() throws SQLException {
        return DriverManager.getConnection(url, userName, password);
    }

    /** Connects with the user name and password typed; null if no driver accepts this URL, an error if connecting fails. */
    public Connection prepare(Workbook2 book) throws ExportException {
        try {
            // getDriver throws when no registered driver accepts the URL. That case yields null,
            // marking the target as unusable, rather than an error.
            DriverManager.getDriver(url);
        } catch (SQLException e) {
            return null;
        }
        try {
            // Any connection failure is rethrown as ExportException, carrying the source name and
            // the driver's message.
            return ConnectionManager.getInstance().connect(name, url, userName, password);
        } catch (SQLException e) {
            throw new ExportException("无法连接数据源“" + name + "”：" + e.getMessage(), e);
        }
    }
}
