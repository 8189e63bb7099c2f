/*
 * Persists data sources in a per-user Preferences node named jdbc under this package's node. Each
 * source is one key, its name, with its URL as the value. load rebuilds JdbcSource objects, and
 * save writes or removes keys and then flushes. User names and passwords are never written to the
 * node.
 */
package app.sheet.datasource.model;

import emo.doors.Document2;

import java.util.Vector;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Stored JDBC data sources (names to connection URLs in the user settings; passwords are not stored).
 */
public final class SourceStore {
    static final Preferences NODE = Preferences.userNodeForPackage(SourceStore.class).node("jdbc");

    private SourceStore() {
    }

    /** All stored data sources (doc is the current document; data sources are the same for all documents). */
    public static Vector<JdbcSource> load(Document2 doc) throws ExportException {
        return load(NODE);
    }

    static Vector<JdbcSource> load(Preferences node) throws ExportException {
        Vector<JdbcSource> v = new Vector<JdbcSource>();
        try {
            // keys() returns each stored name once, so the loaded names are distinct. A key whose
            // value is missing loads with an empty URL.
            for (String name : node.keys()) {
                v.add(new JdbcSource(name, node.get(name, "")));
            }
        } catch (BackingStoreException e) {
            throw new ExportException("无法读取存储的数据源：" + e.getMessage(), e);
        }
        return v;
    }

    /** Stores (or, if delete, deletes) the data sources in items. */
    public static void save(Vector items, boolean delete) throws ExportException {
        for (Object o : items) {
            // Every item must be a JdbcSource. A failing cast stops the loop after earlier items
            // were already changed in the node.
            JdbcSource s = (JdbcSource) o;
            if (delete) {
                // Removal is by name only, and Preferences ignores a key that is not there.
                NODE.remove(s.getName());
            } else {
                NODE.put(s.getName(), s.getUrl());
            }
        }
        try {
            // flush forces the puts and removes to the backing store. Only a failure here is
            // reported, as ExportException.
            NODE.flush();
        } catch (BackingStoreException e) {
            throw new ExportException("无法存储数据源：" + e.getMessage(), e);
        }
    }
}
