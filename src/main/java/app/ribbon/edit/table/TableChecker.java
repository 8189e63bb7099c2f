/*
 * Asks TableUnits for the cell at pos; any cell found means the position is inside a table.
 */
package app.ribbon.edit.table;

import app.document.model.core.DocumentCore;

/**
 * Whether a document position is in a table.
 */
public final class TableChecker {
    private TableChecker() {
    }

    public static boolean isInTable(DocumentCore doc, long pos) {
        return engine.table.util.TableUnits.findCell(pos, doc) != null;
    }
}
