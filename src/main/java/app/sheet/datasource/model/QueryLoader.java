/*
 * Reads saved queries from the queries preference node, a sibling of the node that stores data
 * sources. Each stored name and URL becomes a SavedQueryItem whose target is a JdbcSource.
 */
package app.sheet.datasource.model;

import emo.doors.Document2;

import java.util.Vector;

/**
 * Saved database queries (query names to data source URLs in the user settings).
 */
public final class QueryLoader {
    private QueryLoader() {
    }

    public static Vector<SavedQueryItem> load(Document2 doc) throws ExportException {
        Vector<SavedQueryItem> v = new Vector<SavedQueryItem>();
        for (JdbcSource s : SourceStore.load(SourceStore.NODE.parent().node("queries"))) {
            v.add(new SavedQueryItem(s.getName(), s));
        }
        return v;
    }
}
