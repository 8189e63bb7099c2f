package app.doc.model.text;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;

/**
 * 文字文档的选区；getInfo().getKind() 为选区的种类：正文中的文字 2，表格中的文字 4。
 */
public class Selection implements app.ribbon.shape.ShapeSelection {
    private final DocSession session;

    public Selection(DocSession session) {
        this.session = session;
    }

    public Selection getInfo() {
        return this;
    }

    public int getKind() {
        int dot = (int) session.getCaret().getDot();
        return session.getDocument().getContent().getParagraphElement(dot).getAttributes()
            .getAttribute(DocumentCore.TABLE) != null ? 4 : 2;
    }

    /** 插入点移到 offset（没有选定的文字）。 */
    public void setCaret(long offset) {
        session.getDocument().select((int) offset, (int) offset);
    }

    /** 选定 range {起点, 终点}。 */
    public void selectRange(long[] range) {
        session.getDocument().select((int) range[0], (int) range[1]);
    }

    /** 插入点（选区的起点）。 */
    public long getCaretOffset() {
        return session.getSelectionStart();
    }

    public long getCursorOffset() {
        return getCaretOffset();
    }

    public void moveTo(long offset) {
        setCaret(offset);
    }

    public long getEndPosition() {
        return session.getSelectionEnd();
    }

    public void setStartPosition(long offset) {
        session.getDocument().select((int) offset, (int) Math.max(offset, session.getSelectionEnd()));
    }

    public void setEndPosition(long offset) {
        session.getDocument().select((int) session.getSelectionStart(), (int) offset);
    }

    /** 选区扩展到 offset（起点不动）。 */
    public void extendTo(long offset) {
        setEndPosition(offset);
    }

    public void setRange(long[] range) {
        selectRange(range);
    }

    private boolean selecting;

    /** 正在扩展选区：其间 selectAt 扩展选区而不是移动插入点。 */
    public void setSelecting(boolean b) {
        selecting = b;
    }

    /** 在 offset 处选定：扩展（extend 或正在扩展选区时）或移动插入点。 */
    public void selectAt(long offset, boolean extend) {
        if (extend || selecting) {
            extendTo(offset);
        } else {
            setCaret(offset);
        }
    }

    /** 选区的各段：文字视图的选区只有一段，为 null。 */
    public long[] getRanges() {
        long[] r = app.view.selection.SelectionState.getRanges(session);
        return r.length > 2 ? r : null;
    }

    /** 插入点的位置（同 getCaretOffset）。 */
    public long getPosition() {
        return getCaretOffset();
    }
}
