/*
 * Keeps undo records in a hash map keyed by AuthorInfo, so getRecord depends on the key's equals
 * and hashCode and returns null for keys without an entry.
 */
package app.protect.undo.history;

import app.core.model.AuthorInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Undo history of a workbook (module 14): undoable edits recorded by sheet.
 */
public class UndoManager {
    private final Map<AuthorInfo, Object> records = new HashMap<AuthorInfo, Object>();

    /**
     * Undo history of sheet sheet, or null if none.
     */
    public Object getRecord(AuthorInfo sheet) {
        return records.get(sheet);
    }
}
