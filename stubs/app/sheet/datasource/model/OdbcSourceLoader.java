package app.sheet.datasource.model;

import java.util.Vector;

/**
 * Stand-in for the Windows ODBC driver manager (lists user data sources from the registry). Not called when the program
 * does not run on Windows; there is no ODBC manager here, so the list is always empty.
 */
public final class OdbcSourceLoader {
    private OdbcSourceLoader() {
    }

    public static Vector<OdbcSource> load() throws ExportException {
        return new Vector<OdbcSource>();
    }
}
