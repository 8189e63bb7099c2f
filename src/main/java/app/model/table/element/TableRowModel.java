/*
 * Adds no behaviour; the constructor passes table, row index and paragraph element straight to
 * TableRow.
 */
package app.model.table.element;

/**
 * A row of a table (the paragraph of a table row in a text document); see core.model.table.element.TableRow.
 */
public class TableRowModel extends engine.text.element.table.TableRow {
    public TableRowModel(core.model.table.element.Table table, int index, javax.swing.text.Element paragraph) {
        super(table, index, paragraph);
    }
}
