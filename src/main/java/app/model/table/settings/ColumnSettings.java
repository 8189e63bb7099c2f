/*
 * Reads the table width from the table model on each call, so it follows later column changes.
 */
package app.model.table.settings;

/**
 * Settings of a table's columns: the table width (sum of column widths, points).
 */
public class ColumnSettings {
    private final engine.model.table.cell.TableModelCell table;

    public ColumnSettings(engine.model.table.cell.TableModelCell table) {
        this.table = table;
    }

    public float getWidth() {
        return table.getTableWidth();
    }
}
