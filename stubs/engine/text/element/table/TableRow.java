package engine.text.element.table;

/**
 * Stand-in for the engine's table row element (see core.model.table.element.TableRow).
 */
public class TableRow extends core.model.table.element.TableRow {
    protected TableRow(core.model.table.element.Table table, int index, javax.swing.text.Element paragraph) {
        super(table, index, paragraph);
    }

    public int getRowIndex() {
        return getIndex();
    }
}
