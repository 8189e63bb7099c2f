/*
 * Maps gallery keys to display names and back through a shared index. Each direction finds a
 * position in one array and returns the entry at the same position in the other, or returns the
 * input unchanged when it is not found.
 */
package app.ui.editor.model;

import app.fields.dialog.FieldData;

/**
 * Building block galleries: keys of the galleries (stored in content controls) against display names (FieldData.libraryItems).
 */
public final class EditorModel {
    private EditorModel() {
    }

    /** Gallery keys, matching FieldData.libraryItems one to one. */
    private static final String[] KEYS = {"Document Parts", "Equations", "Tables", "Headers", "Footers",
        "Page Numbers", "Text Boxes", "Cover Pages", "Watermarks", "Table of Contents", "Bibliographies"};

    /** Display name of key key; null for null, unknown keys returned as they are. */
    public static String toLibraryName(String key) {
        // Example: "Tables" is at index 2 and yields FieldData.libraryItems[2], so
        // FieldData.libraryItems needs at least as many entries as KEYS.
        int i = key == null ? -1 : java.util.Arrays.asList(KEYS).indexOf(key);
        return i < 0 ? key : FieldData.libraryItems[i];
    }

    /** Key of display name name; unknown names returned as they are. */
    public static String toLibraryKey(String name) {
        int i = java.util.Arrays.asList(FieldData.libraryItems).indexOf(name);
        return i < 0 ? name : KEYS[i];
    }
}
