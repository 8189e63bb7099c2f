package engine.table.view;

/**
 * Stand-in for the engine's table cell view: the cell's format (spans, merge) and its margins.
 */
public class Cell extends engine.text.table.EditorModel {
    /** Left/right and top/bottom cell margins (points). */
    public static final float LEFT_MARGIN = 5.4f, TOP_MARGIN = 0;

    private final engine.table.format.CellFormat format;

    public Cell(engine.model.table.cell.TableCellModel cell) {
        format = new engine.table.format.CellFormat(cell);
        setRange(cell.getStartOffset(), cell.getEndOffset());
    }

    public engine.table.format.CellFormat getFormat() {
        return format;
    }

    public float getTopMargin() {
        return TOP_MARGIN;
    }

    public float getLeftMargin() {
        return LEFT_MARGIN;
    }

    /** The cell has borders (the table's single-line box). */
    @Override
    public Object getBorder() {
        return emo.commonkit.border.BorderSet.single();
    }
}
