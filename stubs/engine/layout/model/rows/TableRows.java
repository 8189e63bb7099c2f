package engine.layout.model.rows;

import app.document.model.core.DocumentCore;

import java.util.ArrayList;

/**
 * Stand-in for the engine's row views of a table layout: the rows of a range, and the relayout mark
 * after rows change (the stand-in layout is computed again from the document).
 */
public final class TableRows {
    private TableRows() {
    }

    /** Table rows crossed by selection offsets {start, end}. */
    public static ArrayList getRowViews(DocumentCore doc, long[] offsets) {
        ArrayList rows = new ArrayList();
        engine.model.table.cell.TableModelCell t = core.model.table.element.Table.at(doc, offsets[0]);
        for (int i = 0; t != null && i < t.getRowCount(); i++) {
            if (t.getRow(i).getEndOffset() > offsets[0] && t.getRow(i).getStartOffset() <= Math.max(offsets[0], offsets[offsets.length - 1])) {
                rows.add(t.getRow(i));
            }
        }
        return rows;
    }

    /** Layout of rows rows is no longer valid: lays out again from the first row. */
    public static void releaseViews(app.editor.toolbar.DocSession session, ArrayList rows) {
        if (!rows.isEmpty()) {
            session.markStart(((core.model.table.element.TableRow) rows.get(0)).getStartOffset());
        }
    }

    public static void relayoutFrom(DocumentCore doc, long offset, long length, int mode) {
        engine.wp.layout.PageRoot.of(doc).invalidate();
    }
}
