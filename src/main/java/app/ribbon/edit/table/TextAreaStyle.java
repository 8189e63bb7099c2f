package app.ribbon.edit.table;

import app.editor.toolbar.DocSession;

/**
 * 文档中表格的文字区域（文档部件 24）：位置所在的表格。
 */
public class TextAreaStyle {
    /** 位置 pos 所在的表格，不在表格中时为 null。 */
    public Object findBlock(DocSession session, long pos) {
        return engine.table.util.TableUnits.findTable(pos, session.getDocument());
    }
}
