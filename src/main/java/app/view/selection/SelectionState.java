package app.view.selection;

import emo.system.AppContext2;

/**
 * 文档选区的状态。
 */
public final class SelectionState {
    private SelectionState() {
    }

    /**
     * active 为 true 时把焦点交回当前文档的视图，使它的选区重新成为活动的。
     */
    public static void setActive(boolean active) {
        if (active) {
            AppContext2.getInstance(null).getFocusView().requestFocusInWindow();
        }
    }

    /** 选区在只读的公文域中时的内容类型。 */
    public static final int READ_ONLY = 3;

    /**
     * 选区起点处的内容类型：SelectionType 的 TEXT、NOTE、FIELD，或在只读的公文域中时为 READ_ONLY。
     */
    public static int getContentType(app.editor.toolbar.DocSession session) {
        long start = session.getStart();
        return isRangeProtected(session, new long[] {start, session.getEnd()}, null) ? READ_ONLY
            : app.ribbon.shape.SelectionType.of(start);
    }

    /**
     * 范围 range（{起点, 终点}）是否与只读的公文域重叠；cell 不为 null 时只看落在这个单元格中的部分。
     */
    public static boolean isRangeProtected(app.editor.toolbar.DocSession session, long[] range,
        app.model.table.cell.TableModelCell cell) {
        app.document.model.core.DocumentCore doc = session.getDocument();
        long start = cell == null ? range[0] : Math.max(range[0], cell.start);
        long end = cell == null ? range[1] : Math.min(range[1], cell.end);
        for (app.text.field.entry.IndexEntry e : (app.text.field.handler.FieldHandler) doc.getHandler(23)) {
            if (e.domain.isReadOnly() && e.getStartOffset(doc) <= end && start <= e.getEndOffset()) {
                return true;
            }
        }
        return false;
    }

    /** 对话框关闭后：同 setActive。 */
    public static void refresh(boolean active) {
        setActive(active);
    }

    /** 选区的各段 {起点, 终点, ...}：文字视图的选区只有一段。 */
    public static long[] getRanges(app.editor.toolbar.DocSession session) {
        return new long[] {session.getSelectionStart(), session.getSelectionEnd()};
    }

    /** 选区 {起点, 终点}（同 getRanges）。 */
    public static long[] getRange(app.editor.toolbar.DocSession session) {
        return getRanges(session);
    }

    /**
     * 表格 table 中从 start 所在的单元格到 end 所在的单元格的块，每行一段 {起点, 终点, ...}：一行中从块的首列的单元格起到末列的单元格止。
     */
    public static long[] getRowRanges(long start, long end, engine.model.table.cell.TableModelCell table) {
        app.document.model.core.DocumentCore doc = table.getDocument();
        engine.model.table.cell.TableCellModel first = table.getCellAt(start, doc), last = table.getCellAt(end, doc);
        int r0 = first.getRowIndex(), r1 = last.getRowIndex(), c0 = Math.min(first.getColumn(), last.getColumn());
        int c1 = Math.max(first.getColumn(), last.getColumn());
        long[] ranges = new long[2 * (r1 - r0 + 1)];
        for (int r = r0; r <= r1; r++) {
            int n = table.getRow(r).getCellCount();
            ranges[2 * (r - r0)] = table.getCell(r, Math.min(c0, n - 1)).getStartOffset();
            ranges[2 * (r - r0) + 1] = table.getCell(r, Math.min(c1, n - 1)).getEndOffset();
        }
        return ranges;
    }

    /** 文档 doc 中 start 至 end 之间有合并的单元格（跨几列或纵向合并）。 */
    public static boolean containsMergedCell(app.document.model.core.DocumentCore doc, long start, long end) {
        engine.model.table.cell.TableModelCell table = engine.table.util.TableUnits.getCell(start, doc);
        for (int r = 0; table != null && r < table.getRowCount(); r++) {
            for (int c = 0; c < table.getRow(r).getCellCount(); c++) {
                engine.model.table.cell.TableCellModel cell = table.getCell(r, c);
                if (cell.getEndOffset() > start && cell.getStartOffset() < end && (cell.getColSpan() > 1 || cell.getVerticalMerge() != 0)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 选区各段 ranges 都在表格 table 中（能给它们设边框和底纹）。 */
    public static boolean isBorderEditable(engine.model.table.cell.TableModelCell table, long[] ranges) {
        for (long offset : ranges) {
            if (table == null || offset < table.getStartOffset() || offset > table.getEndOffset()) {
                return false;
            }
        }
        return true;
    }

    /** 文档 doc 中 offset 处的文字方向：单元格的文字方向，不在表格中时为 0（横排）。 */
    public static int getTextDirection(app.document.model.core.DocumentCore doc, long offset) {
        engine.model.table.cell.TableModelCell table = engine.table.util.TableUnits.getCell(offset, doc);
        return table == null ? 0 : table.getCellAt(offset, doc).getTextDirection();
    }
}
