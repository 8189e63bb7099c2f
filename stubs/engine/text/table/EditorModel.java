package engine.text.table;

/**
 * Stand-in for the engine's table cell view of the page layout (a child of a row view): its
 * children are the paragraphs of the cell.
 */
public class EditorModel extends engine.kit.ui.EditorDialog {
    /** The row view of the cell. */
    public engine.table.view.PageMetrics getRow() {
        return (engine.table.view.PageMetrics) parent;
    }

    /** The table view of the cell (parent of the row view). */
    public engine.table.view.CellMetrics getCell() {
        return parent == null ? null : (engine.table.view.CellMetrics) parent.getParent();
    }
}
