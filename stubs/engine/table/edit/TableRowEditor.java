package engine.table.edit;

/**
 * Stand-in for the engine's row editor: removes a row of a table of the stand-in document.
 */
public final class TableRowEditor {
    private TableRowEditor() {
    }

    /** Deletes the table's first row (deletes the table when it has one row). */
    public static void deleteRow(engine.model.table.cell.TableModelCell table) {
        core.model.table.element.TableRow r = table.getRow(0);
        if (r != null) {
            engine.table.actions.TableActions.removeRows(table.getDocument(), r.getStartOffset(), r.getEndOffset());
        }
    }
}
