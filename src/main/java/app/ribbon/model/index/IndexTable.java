/*
 * Wraps a document's bookmark map and, optionally, its list of editable ranges, and hands out
 * IndexEntry views of them. Both collections are held by reference, so every removal made here
 * changes the caller's map and list. on must be called before add, and before entries can carry
 * end positions.
 */
package app.ribbon.model.index;

import app.text.field.entry.IndexEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.text.Position;

/**
 * A document's bookmark table (sorted by name). Names starting with an underscore are hidden bookmarks.
 */
public class IndexTable {
    /**
     * The caller's map itself; entries come out in its iteration order.
     */
    private final Map<String, Position> bookmarks;

    public IndexTable(Map<String, Position> bookmarks) {
        this.bookmarks = bookmarks;
    }

    /** Bookmarks other than hidden ones, or null if none. */
    public IndexEntry[] getEntries() {
        return entries(false);
    }

    /** All bookmarks (hidden ones included), or null if none. */
    public IndexEntry[] getEntriesEx() {
        return entries(true);
    }

    private IndexEntry[] entries(boolean hidden) {
        List<IndexEntry> list = new ArrayList<IndexEntry>();
        for (Map.Entry<String, Position> e : bookmarks.entrySet()) {
            if (hidden || !e.getKey().startsWith("_")) {
                // Without a document, every entry gets only its start position.
                Position end = doc == null ? null : doc.getBookmarkEnd(e.getKey());
                list.add(end == null ? new IndexEntry(e.getKey(), e.getValue()) : new IndexEntry(e.getValue(), end, e.getKey()));
            }
        }
        // An empty result is null, not an empty array.
        return list.isEmpty() ? null : list.toArray(new IndexEntry[0]);
    }

    /** Editable ranges (the document's, modifiable), or null if none. */
    private ArrayList<IndexEntry> editRanges;

    /** The bookmark table, with the document's editable ranges editRanges. */
    public IndexTable(Map<String, Position> bookmarks, ArrayList<IndexEntry> editRanges) {
        this(bookmarks);
        this.editRanges = editRanges;
    }

    /** Entries of kind kind: 7 is editable ranges (the document's list itself); other kinds have none (null). */
    public ArrayList<IndexEntry> getEntries(int kind) {
        // Returns the live list, so changes made by the caller go straight into the editable
        // ranges.
        return kind == 7 ? editRanges : null;
    }

    private app.document.model.core.DocumentCore doc;

    /** This table belongs to document doc (used when adding bookmarks). */
    public IndexTable on(app.document.model.core.DocumentCore doc) {
        this.doc = doc;
        return this;
    }

    /** The bookmark named name, or null. */
    public IndexEntry find(String name) {
        Position p = bookmarks.get(name);
        // Builds an entry with a start only, even when the document knows an end.
        return p == null ? null : new IndexEntry(name, p);
    }

    public void remove(String name) {
        bookmarks.remove(name);
    }

    /** Removes an entry (editable range or bookmark). */
    public void remove(IndexEntry entry) {
        // An entry found in editRanges is removed from there only. Otherwise it is treated as a
        // bookmark and removed by name.
        if (editRanges == null || !editRanges.remove(entry)) {
            bookmarks.remove(entry.getName());
        }
    }

    /** Removes all entries of kind kind (7 is editable ranges). */
    public void removeAll(int kind) {
        // Other kinds are left as they are.
        if (kind == 7 && editRanges != null) {
            editRanges.clear();
        }
    }

    /** Adds bookmark name from start to end. */
    public void add(Integer start, Integer end, String name, int type) {
        // Adds through the document rather than the map, so doc must first be set by on.
        doc.addBookmark(name, start, end);
    }
}
