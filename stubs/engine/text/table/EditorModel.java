package engine.text.table;

/**
 * Stand-in for the engine's table cell view of the page layout (a child of a row view): its
 * children are the paragraphs of the cell.
 */
public class EditorModel extends engine.kit.ui.EditorDialog {
    /** 单元格所在的行视图。 */
    public engine.table.view.PageMetrics getRow() {
        return (engine.table.view.PageMetrics) parent;
    }

    /** 单元格所在的表格视图（行视图的上一级）。 */
    public engine.table.view.CellMetrics getCell() {
        return parent == null ? null : (engine.table.view.CellMetrics) parent.getParent();
    }
}
