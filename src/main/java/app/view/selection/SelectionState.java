package app.view.selection;

import emo.system.AppContext2;

/**
 * 文档选区的状态。
 */
public final class SelectionState
{
    private SelectionState()
    {
    }

    /**
     * active 为 true 时把焦点交回当前文档的视图，使它的选区重新成为活动的。
     */
    public static void setActive(boolean active)
    {
        if (active)
        {
            AppContext2.getInstance(null).getFocusView().requestFocusInWindow();
        }
    }

    /** 选区在只读的公文域中时的内容类型。 */
    public static final int READ_ONLY = 3;

    /**
     * 选区起点处的内容类型：SelectionType 的 TEXT、NOTE、FIELD，或在只读的公文域中时为 READ_ONLY。
     */
    public static int getContentType(app.editor.toolbar.DocSession session)
    {
        long start = session.getStart();
        return isRangeProtected(session, new long[] {start, session.getEnd()}, null) ? READ_ONLY
            : app.ribbon.shape.SelectionType.of(start);
    }

    /**
     * 范围 range（{起点, 终点}）是否与只读的公文域重叠；cell 不为 null 时只看落在这个单元格中的部分。
     */
    public static boolean isRangeProtected(app.editor.toolbar.DocSession session, long[] range,
        app.model.table.cell.TableModelCell cell)
    {
        app.document.model.core.DocumentCore doc = session.getDocument();
        long start = cell == null ? range[0] : Math.max(range[0], cell.start);
        long end = cell == null ? range[1] : Math.min(range[1], cell.end);
        for (app.text.field.entry.IndexEntry e : (app.text.field.handler.FieldHandler) doc.getHandler(23))
        {
            if (e.domain.isReadOnly() && e.getStartOffset(doc) <= end && start <= e.getEndOffset())
            {
                return true;
            }
        }
        return false;
    }

    /** 对话框关闭后：同 setActive。 */
    public static void refresh(boolean active)
    {
        setActive(active);
    }

    /** 选区的各段 {起点, 终点, ...}：文字视图的选区只有一段。 */
    public static long[] getRanges(app.editor.toolbar.DocSession session)
    {
        return new long[] {session.getSelectionStart(), session.getSelectionEnd()};
    }
}
