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

    /** 选区 ranges（有合并的单元格）所在的表格：第一段的起点所在的表格。 */
    public static engine.model.table.cell.TableModelCell findMergedTable(app.document.model.core.DocumentCore doc, long[] ranges) {
        return core.model.table.element.Table.at(doc, ranges[0]);
    }

    /** 会话的选区在表格中占的单元格（行、列从 0 起），不在表格中时为 null。 */
    public static emo.doors.CellRange getRange(app.editor.toolbar.DocSession session) {
        int[] b = app.document.model.core.TableFormats.block(session.getDocument());
        return b == null ? null : new emo.doors.CellRange(b[0], b[2], b[1], b[3]);
    }

    /** 会话的选区所在的表格。 */
    public static app.edit.range.CellRangeInfo getRangeInfo(app.editor.toolbar.DocSession session) {
        engine.model.table.cell.TableModelCell t = engine.table.util.TableUnits.getCell(session.getSelectionStart(), session.getDocument());
        return t == null ? null : new app.edit.range.CellRangeInfo(t.getTableKey());
    }
}
