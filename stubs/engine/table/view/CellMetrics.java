package engine.table.view;

/**
 * Stand-in for the engine's table view of the page layout: its children are the rows
 * (PageMetrics), whose children are the cells (Cell).
 */
public class CellMetrics extends engine.kit.ui.EditorDialog {
    private engine.model.table.cell.TableModelCell model;

    public CellMetrics(app.document.model.core.PageInfo info, int length) {
        element = info;
    }

    public CellMetrics(engine.model.table.cell.TableModelCell model) {
        this.model = model;
        element = model.getElement();
    }

    /** The table the view shows. */
    public engine.model.table.cell.TableModelCell getModel() {
        return model;
    }

    /** Lays out the rows (row sizes are set by the layout; this checks the table height is the sum of rows). */
    public void validate() {
        float h = 0;
        for (engine.kit.ui.EditorDialog row : children) {
            h += row.getHeight();
        }
        height = h;
    }

    public engine.text.doc.view.Bounds getBounds() {
        return new engine.text.doc.view.Bounds(x, y, width, height);
    }

    /**
     * Horizontal offset of the table from its anchor (points): the entered horizontal position for positioned tables, else 0 (page is relative to the page in the layout, not told apart here).
     */
    public float getHorizontalOffset(boolean page) {
        return model.isPositioned() && model.getHorAlignType() == -1 ? model.getHorPosition() : 0;
    }

    /** Vertical offset of the table from its anchor (points), as getHorizontalOffset. */
    public float getVerticalOffset(boolean page) {
        return model.isPositioned() && model.getVerAlignType() == -1 ? model.getVerPosition() : 0;
    }
}
