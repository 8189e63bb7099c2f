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

    /** 视图所示的表格。 */
    public engine.model.table.cell.TableModelCell getModel() {
        return model;
    }

    /** 各行排好（行的大小已由版面排定，这里核对表格的高为各行之和）。 */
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
     * 表格离它的锚点的水平偏移（磅）：定位的表格输入的水平位置，其他为 0（page 在版面中为相对于页面，这里不分）。
     */
    public float getHorizontalOffset(boolean page) {
        return model.isPositioned() && model.getHorAlignType() == -1 ? model.getHorPosition() : 0;
    }

    /** 表格离它的锚点的垂直偏移（磅），同 getHorizontalOffset。 */
    public float getVerticalOffset(boolean page) {
        return model.isPositioned() && model.getVerAlignType() == -1 ? model.getVerPosition() : 0;
    }
}
