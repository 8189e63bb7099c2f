/*
 * Checks that a selection lies in one table and holds more than two offsets, then merges row by
 * row from the bottom right. In each row it deletes the separating tabs and folds column spans and
 * merge marks into the leftmost selected cell. Working backwards keeps the offsets of cells not
 * yet handled valid while text is removed.
 */
package app.table.merge;

import app.command.table.SelectionState;
import app.document.model.core.DocumentCore;
import core.model.table.element.Table;
import core.model.table.element.TableRow;
import engine.model.table.cell.TableCellModel;

import java.util.List;

/**
 * Merges cells: whether they can merge, and joins the selected cells of each row into one (texts joined, column spans added).
 */
public final class MergeRules {
    private MergeRules() {
    }

    /** Selected cells offsets are not all in unit's table. */
    public static boolean isBlocked(app.model.table.unit.TableUnit unit, long[] offsets) {
        // A null unit yields true before offsets is read. Otherwise offsets must be non-empty, and
        // only its first and last entries are checked against the unit's table, by identity.
        DocumentCore doc = unit == null ? null : unit.getTable().getDocument();
        return doc == null || unit.isInvalid() || Table.at(doc, offsets[0]) != unit.getTable() || Table.at(doc, offsets[offsets.length - 1]) != unit.getTable();
    }

    /** More than one cell is selected. */
    public static boolean canMerge(app.model.table.unit.TableUnit unit, long[] offsets) {
        return offsets.length > 2;
    }

    public static boolean checkMergeable(app.editor.toolbar.DocSession session, long[] offsets, app.model.table.unit.TableUnit unit, boolean show) {
        return !isBlocked(unit, offsets) && canMerge(unit, offsets);
    }

    /** Merges the cells offsets enclose row by row; returns the top left cell. */
    public static app.model.table.unit.TableCell mergeCells(app.editor.toolbar.DocSession session, long[] offsets) {
        return merge(session.getDocument(), offsets[0], offsets[offsets.length - 1]);
    }

    /** Merges the cells enclosed from s to e (inclusive) row by row; returns the top left cell. */
    public static app.model.table.unit.TableCell merge(DocumentCore doc, long s, long e) {
        List<TableCellModel> cells = SelectionState.cells(doc, s, e);
        TableCellModel first = cells.get(0);
        // Walks cells from last to first. Each pass gathers one row's run of selected cells, with
        // b its rightmost and a its leftmost column, and leaves i at the previous row's last cell.
        for (int i = cells.size() - 1; i >= 0; ) {
            TableRow row = cells.get(i).getOwnerRow();
            int b = cells.get(i).getColumnIndex(), a = b;
            while (i > 0 && cells.get(i - 1).getOwnerRow().getIndex() == row.getIndex()) {
                a = cells.get(--i).getColumnIndex();
            }
            i--;
            int[] spans = row.attrs(Table.SPANS, 1), merge = row.attrs(Table.MERGE, 0);
            // Goes right to left so removing a tab does not shift the start offsets of cells still
            // to be read. Example: spans {1,1,1,1} with a 1 and b 3 gives spans[1] = 3, then {1,3}
            // after remove.
            for (int c = b; c > a; c--) {
                // Delete the tabs between cells, joining the texts
                doc.remove(row.cell(c).getStartOffset() - 1, 1);
                // A stored span below 1 still counts as one column.
                spans[a] += Math.max(1, spans[c]);
            }
            row.setAttrs(Table.SPANS, remove(spans, a + 1, b));
            row.setAttrs(Table.MERGE, remove(merge, a + 1, b));
        }
        // The top-left cell is looked up again in the table by its row index and column index
        // after all merges.
        return new app.model.table.unit.TableCell(first.getOwnerRow().getTable().getRow(first.getOwnerRow().getIndex()).cell(first.getColumnIndex()));
    }

    /**
     * Returns a copy of a without indexes from through to, inclusive. When from is to + 1, as for
     * a row with one selected cell, it is a plain copy. Example: length 4, from 2, to 3 keeps a[0]
     * and a[1].
     */
    private static int[] remove(int[] a, int from, int to) {
        int[] r = new int[a.length - (to - from + 1)];
        System.arraycopy(a, 0, r, 0, from);
        System.arraycopy(a, to + 1, r, from, a.length - to - 1);
        return r;
    }
}
