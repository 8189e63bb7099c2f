/*
 * Static helpers for the table properties dialog that work through the session's document. They
 * read the selection's table attributes, move the selection to a neighbouring row or column, test
 * whether a table sits at an offset, and write column widths or row heights of selected cells,
 * converting pixels to points.
 */
package app.table.dialog;

import app.document.model.core.DocumentCore;
import app.document.model.core.TableFormats;
import app.editor.toolbar.DocSession;

import engine.model.table.cell.TableCellModel;
import engine.model.table.cell.TableModelCell;
import engine.table.util.TableUnits;

import java.util.Vector;

/**
 * Help for the table properties dialog: reads the selection's table properties, moves to the adjacent row or column, tells whether text wrapping can be removed.
 */
public final class TableHelper {
    private TableHelper() {
    }

    /** Table properties of the selection: the first item is TableAttributes; an empty table when the selection is not in a table. */
    static Vector<Object> getTableAttributeList(DocSession session) {
        // A new Vector is built on each call; callers must handle it being empty.
        Vector<Object> list = new Vector<Object>();
        Object attrs = TableFormats.read(session);
        if (attrs != null) {
            list.add(attrs);
        }
        return list;
    }

    /**
     * Selects the adjacent row or column: with row true the whole row before row data[0] (prev) or after row data[1]; else in rows data[0] to data[1]
     * the column before or after column data[2]. Rows and columns count from 1; the selection stays when there is no such row or column.
     */
    static void moveToAdjacent(DocSession session, boolean row, boolean prev, int[] data) {
        DocumentCore doc = session.getDocument();
        TableModelCell table = TableUnits.getCell(doc.getSelectionStart(), doc);
        if (row) {
            // data holds 1-based numbers while rows are indexed from 0. With prev, data[0] 3 gives
            // index 1, the second row; without prev, data[1] 3 gives index 3, the fourth row.
            int r = prev ? data[0] - 2 : data[1];
            // A row out of range, or a selection outside any table, leaves the selection
            // unchanged.
            if (table != null && r >= 0 && r < table.getRowCount()) {
                doc.select((int) table.getRow(r).getStartOffset(), (int) table.getRow(r).getEndOffset());
            }
            return;
        }
        // Columns use the same conversion: with prev, index data[2]-2 is the column before;
        // without prev, index data[2] is the column after.
        int c = prev ? data[2] - 2 : data[2];
        if (table == null || c < 0) {
            return;
        }
        // The new selection runs from the cell at c in row data[0] to the cell at c in row
        // data[1], so both cells must exist.
        TableCellModel first = table.getCell(data[0] - 1, c), last = table.getCell(data[1] - 1, c);
        // c must also fit within the cell count of both end rows.
        if (first != null && last != null && c < table.getRow(data[0] - 1).getCellCount() && c < table.getRow(data[1] - 1).getCellCount()) {
            doc.select((int) first.getStartOffset(), (int) last.getEndOffset());
        }
    }

    /** Text wrapping cannot be removed: another table follows right at offset (after the table), and removing wrapping would join the two tables. */
    static boolean isWrapLocked(DocSession session, DocumentCore doc, long offset) {
        // Any table cell found at offset counts.
        return TableUnits.getCell(offset, doc) != null;
    }

    /** Sets the widths (width) of the columns or the heights of the rows of selected cells offsets to size (pixels). */
    public static void setCellSize(DocSession session, long[] offsets, boolean all, boolean width, float size) {
        java.util.List<TableCellModel> cells = app.command.table.SelectionState.cells(session.getDocument(), offsets[0], offsets[offsets.length - 1]);
        if (cells.isEmpty()) {
            // An empty selection changes nothing.
            return;
        }
        TableModelCell table = cells.get(0).getTableModel();
        // Widths are changed in this array and written back once, after the loop.
        float[] w = table.getGridWidths();
        for (TableCellModel c : cells) {
            if (width) {
                // Pixels become points at 0.75, and a spanning cell's width is shared evenly and
                // clipped to the grid. For example, 100 pixels over a span of 2 sets two grid
                // columns to 37.5 points each.
                java.util.Arrays.fill(w, c.getGridColumn(), Math.min(w.length, c.getGridColumn() + c.getColSpan()), size * 0.75f / c.getColSpan());
            } else {
                // Each cell sets the height of its whole row; for example, 40 pixels gives 30
                // points.
                c.getOwnerRow().setHeight(size * 0.75f);
            }
        }
        if (width) {
            table.setGridWidths(w);
        }
    }
}
