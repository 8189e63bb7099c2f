/*
 * Builds the URL prefixes offered when adding a data source. It matches the class name of every
 * driver that DriverManager currently reports against a fixed table of package prefixes. The
 * result follows driver order and holds each URL once.
 */
package app.sheet.datasource.model;

import emo.doors.Document2;

import java.sql.Driver;
import java.sql.DriverManager;
import java.util.Collections;
import java.util.Vector;

/**
 * Connection URLs to pick from when adding a data source: the URL patterns of the program's JDBC drivers.
 */
public final class SourceLoader {
    /** Start of a driver's class name and its URL pattern. */
    private static final String[][] TEMPLATES = {{"org.postgresql.", "jdbc:postgresql://localhost:5432/"},
        {"org.mariadb.", "jdbc:mariadb://localhost:3306/"}, {"com.mysql.", "jdbc:mysql://localhost:3306/"},
        {"org.h2.", "jdbc:h2:"}, {"org.sqlite.", "jdbc:sqlite:"}, {"org.apache.derby.", "jdbc:derby:"}};

    private SourceLoader() {
    }

    public static Vector<String> load(Document2 doc) {
        Vector<String> v = new Vector<String>();
        for (Driver d : Collections.list(DriverManager.getDrivers())) {
            for (String[] t : TEMPLATES) {
                // Several drivers from one package still add their URL only once. Drivers not in
                // the table add nothing, so the list may be empty.
                if (d.getClass().getName().startsWith(t[0]) && !v.contains(t[1])) {
                    v.add(t[1]);
                }
            }
        }
        return v;
    }
}
