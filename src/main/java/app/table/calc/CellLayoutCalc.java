/*
 * Splits the selected table cells in the document, optionally merging them first. It then returns
 * the start and end offsets of the containing table, read after all edits.
 */
package app.table.calc;

import app.document.model.core.DocumentCore;
import core.model.table.element.Table;
import engine.model.table.cell.TableCellModel;
import engine.model.table.cell.TableModelCell;

import java.util.List;

/**
 * Splits cells: each selected cell (merged first with merge) splits into cols columns, with rows - 1 rows added below the last row; returns the table's range.
 */
public final class CellLayoutCalc {
    private CellLayoutCalc() {
    }

    public static long[] computeLayout(DocumentCore doc, long[] offsets, Boolean merge, Integer rows, Integer cols, float[] heights) {
        long s = offsets[0], e = offsets[offsets.length - 1];
        TableModelCell t = Table.at(doc, s);
        // Merging needs more than two offsets; after the merge the end becomes the last offset
        // inside the merged cell.
        if (Boolean.TRUE.equals(merge) && offsets.length > 2) {
            e = app.table.merge.MergeRules.merge(doc, s, e).getEnd() - 1;
        }
        List<TableCellModel> cells = app.command.table.SelectionState.cells(doc, s, e);
        // At least one cell must lie in the range. New rows are inserted after the row of the last
        // cell.
        int last = cells.get(cells.size() - 1).getRowIndex();
        // Tabs are inserted from the last cell backwards, so the inserted text does not shift the
        // offsets of cells still to be handled. For example, cols 3 inserts two tabs just before
        // each cell's end.
        for (int i = cells.size() - 1; cols != null && cols > 1 && i >= 0; i--) {
            doc.insertText((int) cells.get(i).getEndOffset() - 1, "\t".repeat(cols - 1));
        }
        if (rows != null && rows > 1) {
            // For example, rows 3 adds two rows after that row.
            engine.table.actions.TableActions.insertRows(t, last, rows - 1, false);
        }
        return new long[] {t.getStartOffset(), t.getEndOffset()};
    }
}
