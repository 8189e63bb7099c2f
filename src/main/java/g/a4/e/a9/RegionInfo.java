/*
 * Wraps one field entry from the document's field handler; its protection follows the entry's
 * domain.
 */
package g.a4.e.a9;

import app.text.field.entry.IndexEntry;

/**
 * A region in the document: an official document field (its text range and read-only attribute).
 */
public class RegionInfo {
    private final IndexEntry entry;

    public RegionInfo(IndexEntry entry) {
        this.entry = entry;
    }

    /** The region is protected: text in a read-only official document field cannot be changed. */
    public boolean isProtected() {
        // Asks the read-only flag of the entry's domain again on every call, so it reflects the
        // current state.
        return entry.domain.isReadOnly();
    }
}
