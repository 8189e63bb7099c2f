/*
 * Moves a JTable's selection to one cell: changeSelection with toggle and extend both false clears
 * the old selection and selects only the given cell.
 */
package app.sheet.view;

/**
 * Active cell of a book window: moving it elsewhere selects it.
 */
public class CellCursor {
    private final javax.swing.JTable table;

    public CellCursor(javax.swing.JTable table) {
        this.table = table;
    }

    public void moveTo(int row, int column) {
        table.changeSelection(row, column, false, false);
    }
}
