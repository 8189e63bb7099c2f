package engine.table.actions;

import app.document.model.core.DocumentCore;
import core.model.table.element.Table;
import core.model.table.element.TableRow;
import engine.model.table.cell.TableCellModel;
import engine.model.table.cell.TableModelCell;

/**
 * Stand-in for the engine's table actions: rows and columns added, removed and sized in the tables
 * of the stand-in document (see core.model.table.element.Table: a row is a paragraph, cells are
 * separated by tabs).
 */
public final class TableActions {
    private TableActions() {
    }

    /** Inserts span empty rows above (above) or below row row (as many cells and the same row attributes as that row). */
    public static void insertRows(TableModelCell table, int row, int span, boolean above) {
        TableRow r = table.getRow(row);
        DocumentCore doc = table.getDocument();
        String text = ("\t".repeat(r.getCellCount() - 1) + "\n").repeat(span);
        int at = (int) (above ? r.getStartOffset() : r.getEndOffset() - 1);
        doc.insertText(at, above ? text : "\n" + text.substring(0, text.length() - 1));
        doc.getContent().setParagraphAttributes(above ? at : at + 1, text.length() - 1, r.getParagraph().getAttributes().copyAttributes(), true);
    }

    /** Inserts as many empty columns left (left) or right of the columns of selection offsets {start, end (inclusive)}; returns the table range. */
    public static long[] insertColumns(DocumentCore doc, long[] offsets, boolean left) {
        TableModelCell table = Table.at(doc, offsets[0]);
        TableCellModel first = table.getCellAt(offsets[0], doc), last = table.getCellAt(Math.max(offsets[0], offsets[1]), doc);
        if (last == null) {
            last = first;
        }
        int c0 = Math.min(first.getColumnIndex(), last.getColumnIndex()), c1 = Math.max(first.getColumnIndex(), last.getColumnIndex());
        for (int i = table.getRowCount() - 1; i >= 0; i--) {
            TableRow r = table.getRow(i);
            TableCellModel c = r.cell(Math.min(left ? c0 : c1, r.getCellCount() - 1));
            doc.insertText((int) (left ? c.getStartOffset() : c.getEndOffset() - 1), "\t".repeat(c1 - c0 + 1));
        }
        return new long[] {table.getStartOffset(), table.getEndOffset()};
    }

    /** Deletes the rows crossed by selection offsets {start, end (inclusive) ...} (deletes the table when all rows go). */
    public static void deleteRows(DocumentCore doc, long[] offsets) {
        java.util.List<?> rows = engine.layout.model.rows.TableRows.getRowViews(doc, offsets);
        if (!rows.isEmpty()) {
            removeRows(doc, ((TableRow) rows.get(0)).getStartOffset(), ((TableRow) rows.get(rows.size() - 1)).getEndOffset());
        }
    }

    /** Deletes whole paragraphs (rows) from s to e: the next paragraph left keeps its own attributes (not those of the first deleted one). */
    public static void removeRows(DocumentCore doc, long s, long e) {
        e = Math.min(e, doc.getContent().getLength());
        javax.swing.text.AttributeSet next = doc.getContent().getParagraphElement((int) e).getAttributes().copyAttributes();
        doc.remove(s, e - s);
        doc.getContent().setParagraphAttributes((int) s, 0, next, true);
    }

    /** When the table is wider than the available width width, scales the columns down to it. */
    public static void fitWidth(TableModelCell table, float width) {
        float total = table.getTableWidth();
        if (total > width && total > 0) {
            scale(table, width / total);
        }
    }

    /** Drags the table to width x, height y (pixels, scale is the zoom): columns scale proportionally, rows share the height. */
    public static void resizeTable(float x, float y, Object ruler, Object lines, TableModelCell table, float scale) {
        float total = table.getTableWidth();
        if (x > 0 && total > 0) {
            scale(table, x / scale / total);
        }
        for (int i = 0; y > 0 && i < table.getRowCount(); i++) {
            table.getRow(i).setHeight(y / scale / table.getRowCount());
        }
    }

    private static void scale(TableModelCell table, float f) {
        float[] w = table.getGridWidths();
        for (int i = 0; i < w.length; i++) {
            w[i] *= f;
        }
        table.setGridWidths(w);
    }
}
