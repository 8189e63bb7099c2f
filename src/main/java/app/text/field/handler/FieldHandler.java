/*
 * Keeps IndexEntry objects as a list and returns the first whose domain name matches.
 */
package app.text.field.handler;

import app.text.field.entry.IndexEntry;

import java.util.ArrayList;

/**
 * The document's document field table, in order of insertion.
 */
public class FieldHandler extends ArrayList<IndexEntry> {
    /**
     * Document field named name (a leading "@" not counted), null when there is none.
     */
    public IndexEntry findField(String name) {
        for (IndexEntry e : this) {
            // Only one leading @ is dropped, and only from the stored name: "@Title" matches
            // "Title" but not "@Title". domain must be non-null here.
            if (e.domain.getName().replaceFirst("^@", "").equals(name)) {
                return e;
            }
        }
        return null;
    }
}
