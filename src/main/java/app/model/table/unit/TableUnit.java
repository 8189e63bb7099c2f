/*
 * Table-wide operation unit whose start and end are read live from the table model; getInfo
 * returns the unit itself, so callers check isInvalid on it directly.
 */
package app.model.table.unit;

import engine.model.table.cell.TableModelCell;

/**
 * Operation unit of a table in a text document: the table's range; after the table is deleted it keeps its old range and getInfo().isInvalid() is true.
 */
public class TableUnit {
    protected final TableModelCell table;

    public TableUnit(TableModelCell table) {
        this.table = table;
    }

    public TableModelCell getTable() {
        return table;
    }

    public long getStart() {
        return table.getStartOffset();
    }

    public long getEnd() {
        return table.getEndOffset();
    }

    public TableUnit getInfo() {
        return this;
    }

    /** The table is no longer in the document. */
    public boolean isInvalid() {
        // Asks the model each time, so it turns true as soon as the table leaves the document.
        return !table.exists();
    }
}
