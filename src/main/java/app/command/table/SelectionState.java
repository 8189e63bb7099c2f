/*
 * Turns a selection inside a table into the cells it spans and their text ranges. cells finds the
 * rectangle by grid columns and rows. expandSelection turns the cells into start and cell-mark
 * pairs, falling back to the plain range outside a table. resolveSelection and getSelectedOffsets
 * feed it from a range array or from the document's current selection.
 */
package app.command.table;

import app.document.model.core.DocumentCore;
import core.model.table.element.Table;
import core.model.table.element.TableRow;
import engine.model.table.cell.TableCellModel;
import engine.model.table.cell.TableModelCell;

import java.util.ArrayList;
import java.util.List;

/**
 * Selected table cells: the cells in the rectangle from the start cell to the end cell.
 */
public final class SelectionState {
    private SelectionState() {
    }

    /** Cells enclosed by the cells at s to e (inclusive), row by row from left to right; empty if not in a table. */
    public static List<TableCellModel> cells(DocumentCore doc, long s, long e) {
        List<TableCellModel> list = new ArrayList<TableCellModel>();
        TableModelCell t = Table.at(doc, s);
        // The second corner is taken at the later of s and e.
        TableCellModel a = t == null ? null : t.getCellAt(s, doc), b = t == null ? null : t.getCellAt(Math.max(s, e), doc);
        if (a == null) {
            return list;
        }
        // When the later offset has no cell, the first cell alone bounds the rectangle.
        b = b == null ? a : b;
        // g1 is the last grid column that either corner covers. Example: a at column 1 with span 1
        // and b at column 3 with span 2 give columns 1 to 4.
        int g0 = Math.min(a.getGridColumn(), b.getGridColumn()), g1 = Math.max(a.getGridColumn() + a.getColSpan(), b.getGridColumn() + b.getColSpan()) - 1;
        for (int r = Math.min(a.getRowIndex(), b.getRowIndex()); r <= Math.max(a.getRowIndex(), b.getRowIndex()); r++) {
            TableRow row = t.getRow(r);
            for (int c = 0; c < row.getCellCount(); c++) {
                TableCellModel cell = row.cell(c);
                // This is an overlap test, so a merged cell only partly inside the columns is
                // still included.
                if (cell.getGridColumn() + cell.getColSpan() - 1 >= g0 && cell.getGridColumn() <= g1) {
                    list.add(cell);
                }
            }
        }
        return list;
    }

    /** Ranges of the cells enclosed by s to e {start, cell mark, start, cell mark ...}; {s, e} if not in a table. */
    public static long[] expandSelection(long s, long e, app.model.table.unit.TableUnit unit) {
        List<TableCellModel> cells = unit == null ? new ArrayList<TableCellModel>() : cells(unit.getTable().getDocument(), s, e);
        if (cells.isEmpty()) {
            return new long[] {s, e};
        }
        long[] r = new long[cells.size() * 2];
        for (int i = 0; i < cells.size(); i++) {
            r[2 * i] = cells.get(i).getStartOffset();
            // endOffset minus 1 is the cell's own mark.
            r[2 * i + 1] = cells.get(i).getEndOffset() - 1;
        }
        return r;
    }

    /** Ranges of the cells enclosed by ranges {count, 0, start, end ...}. */
    public static long[] resolveSelection(app.editor.toolbar.DocSession session, long[] ranges) {
        // Example: {2, 0, 10, 20, 30, 40} has a count of 2, so s=10 and e=ranges[5]=40.
        long s = ranges[2], e = ranges[2 * (int) ranges[0] + 1];
        return expandSelection(s, e, engine.table.util.TableUnits.cellAt(s, session.getDocument()));
    }

    /** Ranges of the cells enclosed by the session's selection. */
    public static long[] getSelectedOffsets(app.editor.toolbar.DocSession session) {
        DocumentCore doc = session.getDocument();
        int s = doc.getSelectionStart();
        // The end is pulled back by one so the character after the selection is left out; max
        // keeps an empty selection at s.
        return expandSelection(s, Math.max(s, doc.getSelectionEnd() - 1), engine.table.util.TableUnits.cellAt(s, doc));
    }

    /** The cell at s (the unit for merge and split), or null if not in a table. */
    public static app.model.table.unit.TableUnit getUnitInRange(DocumentCore doc, long s, long e) {
        TableModelCell t = Table.at(doc, s);
        return t == null ? null : new app.model.table.unit.TableCell(t.getCellAt(s, doc));
    }

    /** The document is protected (tables cannot change). */
    public static boolean isProtected(app.editor.toolbar.DocSession session) {
        return app.ribbon.model.protect.ProtectionUtil.isProtected(session.getDocument());
    }
}
