package engine.table.format;

/**
 * Stand-in for the engine's format of a table cell in the layout: the columns and rows it spans
 * and its vertical merge (0 none, 1 first row, 2 continued).
 */
public class CellFormat {
    private final emo.doors.CellSpans spans;

    private final int merge;

    public CellFormat(engine.model.table.cell.TableCellModel cell) {
        spans = new emo.doors.CellSpans(cell.getVerticalMerge() == 2 ? 1 : cell.getRowSpan(), cell.getColSpan());
        merge = cell.getVerticalMerge();
    }

    public emo.doors.CellSpans getSpans() {
        return spans;
    }

    public int getMerge() {
        return merge;
    }

    public CellFormat getStyle() {
        return this;
    }

    /** Merge style: the vMerge value ("restart" first merged row, "continue" continues the row above); null when not merged vertically. */
    public Object getCellStyle() {
        return merge == 1 ? "restart" : merge == 2 ? "continue" : null;
    }
}
