/*
 * Finds the cells of a table whose text overlaps the offset range start..end and wraps each one in
 * a CellView. The table and the range are fixed when the object is built, and each getCells call
 * scans every row and cell again.
 */
package app.view.control;

import java.util.ArrayList;
import java.util.List;

/**
 * View of the table of the selection: the cells in the selection.
 */
public class TableView {
    private final engine.model.table.cell.TableModelCell table;

    private final long start, end;

    public TableView(engine.model.table.cell.TableModelCell table, long start, long end) {
        this.table = table;
        this.start = start;
        this.end = end;
    }

    /** Cells (CellView) that intersect the selection; none when the selection is not in a table. */
    public List<CellView> getCells() {
        List<CellView> l = new ArrayList<CellView>();
        // The null test sits in the loop condition, so a view without a table gives an empty list
        // instead of failing.
        for (int r = 0; table != null && r < table.getRowCount(); r++) {
            for (int c = 0; c < table.getRow(r).getCellCount(); c++) {
                engine.model.table.cell.TableCellModel cell = table.getCell(r, c);
                // A cell counts when it ends after start and begins at or before max(start, end -
                // 1). For range 10..20 a cell starting at 20 is left out. For a caret at 50 (start
                // = end = 50) the test keeps only the cell holding offset 50.
                if (cell.getEndOffset() > start && cell.getStartOffset() <= Math.max(start, end - 1)) {
                    l.add(new CellView(cell));
                }
            }
        }
        return l;
    }
}
