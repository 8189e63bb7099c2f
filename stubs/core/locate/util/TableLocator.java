package core.locate.util;

/**
 * Stand-in for the engine's table locator: the table at an offset of the document.
 */
public final class TableLocator {
    private TableLocator() {
    }

    public static core.model.table.element.Table findTable(Integer offset, core.model.document.text.Document doc) {
        return offset == null ? null : core.model.table.element.Table.at((app.document.model.core.DocumentCore) doc, offset);
    }

    /** The table of selection ranges (with merged cells): the table at the start of the first range. */
    public static engine.model.table.cell.TableModelCell findMergedTable(app.document.model.core.DocumentCore doc, long[] ranges) {
        return core.model.table.element.Table.at(doc, ranges[0]);
    }

    /** Cells the session's selection covers in the table (rows and columns from 0); null when not in a table. */
    public static emo.doors.CellRange getRange(app.editor.toolbar.DocSession session) {
        int[] b = app.document.model.core.TableFormats.block(session.getDocument());
        return b == null ? null : new emo.doors.CellRange(b[0], b[2], b[1], b[3]);
    }

    /** The table of the session's selection. */
    public static app.edit.range.CellRangeInfo getRangeInfo(app.editor.toolbar.DocSession session) {
        engine.model.table.cell.TableModelCell t = engine.table.util.TableUnits.getCell(session.getSelectionStart(), session.getDocument());
        return t == null ? null : new app.edit.range.CellRangeInfo(t.getTableKey());
    }
}
