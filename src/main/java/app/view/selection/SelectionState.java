/*
 * Answers questions about the selection of a document session: whether a range touches a read-only
 * field, what content type is at the caret, the row segments of a table block, merged cells and
 * text direction. Most methods are stateless lookups against the session's DocumentCore and its
 * table model. setActive and refresh return keyboard focus to the current view.
 */
package app.view.selection;

import emo.system.AppContext2;

/**
 * State of the document selection.
 */
public final class SelectionState {
    private SelectionState() {
    }

    /**
     * When active is true, gives focus back to the current document's view so that its selection becomes active again.
     */
    public static void setActive(boolean active) {
        if (active) {
            // Only a true value acts; false leaves focus where it is.
            AppContext2.getInstance(null).getFocusView().requestFocusInWindow();
        }
    }

    /** Content type when the selection is in a read-only document field. */
    public static final int READ_ONLY = 3;

    /**
     * Content type at the selection start: TEXT, NOTE, FIELD of SelectionType, or READ_ONLY when in a read-only document field.
     */
    public static int getContentType(app.editor.toolbar.DocSession session) {
        long start = session.getStart();
        // The whole selection start..end is tested for protection first. SelectionType.of(start)
        // is consulted only when no read-only field overlaps it.
        return isRangeProtected(session, new long[] {start, session.getEnd()}, null) ? READ_ONLY
            : app.ribbon.shape.SelectionType.of(start);
    }

    /**
     * Whether range range ({start, end}) overlaps a read-only document field; when cell is not null, only the part within that cell counts.
     */
    public static boolean isRangeProtected(app.editor.toolbar.DocSession session, long[] range,
        app.model.table.cell.TableModelCell cell) {
        app.document.model.core.DocumentCore doc = session.getDocument();
        // Clipping to the cell keeps the part of the range inside it. For example, range {5, 40}
        // with a cell spanning 10..30 is tested as 10..30.
        long start = cell == null ? range[0] : Math.max(range[0], cell.start);
        long end = cell == null ? range[1] : Math.min(range[1], cell.end);
        // Walks every field entry of the handler that the document returns for this id and stops
        // at the first read-only overlap.
        for (app.text.field.entry.IndexEntry e : (app.text.field.handler.FieldHandler) doc.getHandler(23)) {
            // The overlap test uses closed bounds, so touching counts: a read-only field starting
            // at 40 protects a range that ends at 40.
            if (e.domain.isReadOnly() && e.getStartOffset(doc) <= end && start <= e.getEndOffset()) {
                return true;
            }
        }
        return false;
    }

    /** After the dialog closes: same as setActive. */
    public static void refresh(boolean active) {
        setActive(active);
    }

    /** Segments of the selection {start, end, ...}: a text view's selection has one segment. */
    public static long[] getRanges(app.editor.toolbar.DocSession session) {
        // Always exactly one segment, read from the session's selection start and end.
        return new long[] {session.getSelectionStart(), session.getSelectionEnd()};
    }

    /** The selection {start, end} (same as getRanges). */
    public static long[] getRange(app.editor.toolbar.DocSession session) {
        return getRanges(session);
    }

    /**
     * The block of table table from the cell of start to the cell of end, one segment per row {start, end, ...}: in each row from the block's first column cell to its last column cell.
     */
    public static long[] getRowRanges(long start, long end, engine.model.table.cell.TableModelCell table) {
        app.document.model.core.DocumentCore doc = table.getDocument();
        // The start cell and end cell may lie in either order. Rows are taken from them as given,
        // while the columns use min and max.
        engine.model.table.cell.TableCellModel first = table.getCellAt(start, doc), last = table.getCellAt(end, doc);
        int r0 = first.getRowIndex(), r1 = last.getRowIndex(), c0 = Math.min(first.getColumn(), last.getColumn());
        // For example, with the first cell in column 3 and the last in column 1, c0 = 1 and c1 =
        // 3, so a backward drag covers the same block.
        int c1 = Math.max(first.getColumn(), last.getColumn());
        // Two offsets per row. If the end cell's row is above the start cell's row, the length is
        // zero or negative.
        long[] ranges = new long[2 * (r1 - r0 + 1)];
        for (int r = r0; r <= r1; r++) {
            int n = table.getRow(r).getCellCount();
            // Rows with fewer cells are clamped to their last cell. If c1 = 3 and a row has 2
            // cells, that row's segment ends at cell 1.
            ranges[2 * (r - r0)] = table.getCell(r, Math.min(c0, n - 1)).getStartOffset();
            ranges[2 * (r - r0) + 1] = table.getCell(r, Math.min(c1, n - 1)).getEndOffset();
        }
        return ranges;
    }

    /** There are merged cells (spanning columns or merged vertically) between start and end in document doc. */
    public static boolean containsMergedCell(app.document.model.core.DocumentCore doc, long start, long end) {
        // Only the table containing start is scanned. If start is not in a table, the answer is
        // false.
        engine.model.table.cell.TableModelCell table = engine.table.util.TableUnits.getCell(start, doc);
        for (int r = 0; table != null && r < table.getRowCount(); r++) {
            for (int c = 0; c < table.getRow(r).getCellCount(); c++) {
                engine.model.table.cell.TableCellModel cell = table.getCell(r, c);
                // Overlap here is strict on both ends. A cell that only touches start or end does
                // not count, unlike the closed test in isRangeProtected.
                if (cell.getEndOffset() > start && cell.getStartOffset() < end && (cell.getColSpan() > 1 || cell.getVerticalMerge() != 0)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Each segment of ranges is in table table (borders and shading can be set on them). */
    public static boolean isBorderEditable(engine.model.table.cell.TableModelCell table, long[] ranges) {
        for (long offset : ranges) {
            // Every offset must fall inside the table's closed span. An empty ranges array returns
            // true even when table is null.
            if (table == null || offset < table.getStartOffset() || offset > table.getEndOffset()) {
                return false;
            }
        }
        return true;
    }

    /** Text direction at offset in document doc: the cell's text direction, 0 (horizontal) when not in a table. */
    public static int getTextDirection(app.document.model.core.DocumentCore doc, long offset) {
        engine.model.table.cell.TableModelCell table = engine.table.util.TableUnits.getCell(offset, doc);
        // Horizontal (0) is returned outside tables; inside a table the cell at offset supplies
        // the direction.
        return table == null ? 0 : table.getCellAt(offset, doc).getTextDirection();
    }
}
