/*
 * Edits table geometry and content. It clamps row heights, moves one grid line between two
 * columns, and deletes column ranges row by row, or the whole table when every column is covered.
 * Deletions run from the last row upward so the offsets of rows not yet visited stay valid.
 */
package app.table.ops;

import app.document.model.core.DocumentCore;
import core.model.table.element.Table;
import core.model.table.element.TableRow;
import engine.model.table.cell.TableCellModel;
import engine.model.table.cell.TableModelCell;

/**
 * Row height, column width, deleting columns and deleting tables.
 */
public final class TableOperations {
    private TableOperations() {
    }

    /** Sets row height height (pt). */
    public static void setRowHeight(float height, app.model.table.element.TableRowModel row) {
        // Negative heights become 0.
        row.setHeight(Math.max(0, height));
    }

    /** Moves the right border of cell cell by dx (pt): the column to the right narrows to match, table width width stays. */
    public static void resizeColumn(Object control, float dx, TableCellModel cell, float width, boolean all) {
        TableModelCell table = cell.getTableModel();
        float[] w = table.getGridWidths();
        // g is the last grid column the cell spans; its right edge is the border being moved.
        int g = cell.getGridColumn() + cell.getColSpan() - 1;
        if (g >= w.length) {
            return;
        }
        // d is clamped so column g keeps at least 1 pt and, when a column lies to its right, that
        // column keeps at least 1 pt. Example: widths {50, 30}, g 0, dx 40 gives d 29 and {79, 1}.
        // For the last column only its own width changes.
        float d = g + 1 < w.length ? Math.max(-w[g] + 1, Math.min(dx, w[g + 1] - 1)) : Math.max(-w[g] + 1, dx);
        w[g] += d;
        if (g + 1 < w.length) {
            w[g + 1] -= d;
        }
        table.setGridWidths(w);
    }

    /** Deletes the columns selected range offsets {start, end (inclusive) ...} passes through (deletes the table when all columns go). */
    public static void deleteColumns(DocumentCore doc, long[] offsets) {
        TableModelCell table = Table.at(doc, offsets[0]);
        // Needs at least two offsets; taking the max keeps the end cell from lying before the
        // start.
        TableCellModel first = table.getCellAt(offsets[0], doc), last = table.getCellAt(Math.max(offsets[0], offsets[1]), doc);
        int c0 = first.getColumnIndex(), c1 = last == null ? c0 : Math.max(c0, last.getColumnIndex());
        // The whole table goes when the range starts at column 0 and reaches row 0's last cell.
        if (c0 == 0 && c1 >= table.getRow(0).getCellCount() - 1) {
            deleteTable(table);
            return;
        }
        for (int i = table.getRowCount() - 1; i >= 0; i--) {
            TableRow r = table.getRow(i);
            int n = r.getCellCount(), to = Math.min(c1, n - 1);
            // Rows with fewer cells than c0 are left alone; for shorter rows to is clamped to
            // their last cell.
            if (c0 >= n) {
                continue;
            }
            long s = r.cell(c0).getStartOffset(), e = r.cell(to).getEndOffset();
            // Deleting to the row's end removes the tab before, keeping the row's paragraph mark
            doc.remove(to == n - 1 ? s - 1 : s, e - s);
        }
    }

    public static void deleteTable(TableModelCell table) {
        engine.table.actions.TableActions.removeRows(table.getDocument(), table.getStartOffset(), table.getEndOffset());
    }
}
