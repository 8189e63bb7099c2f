package app.doc.model.text;

import app.editor.toolbar.DocSession;

import javax.swing.text.Position;

/**
 * 文字文档的插入点：文档视图的插入点（dot 为移动的一端，mark 为选区的另一端）；getOffset 为选区的起点。
 */
public class TextCaret implements Position {
    private final DocSession session;

    public TextCaret(DocSession session) {
        this.session = session;
    }

    @Override
    public int getOffset() {
        return (int) session.getSelectionStart();
    }

    /** 插入点移动的一端，没有视图时为选区的起点。 */
    public long getDot() {
        return session.getContainer() == null ? getOffset() : session.getContainer().getCaret().getDot();
    }

    /** 插入点（选区的两端）移到 pos；show 为 true 时把它滚动到视图中。 */
    public void setDot(long pos, boolean show) {
        session.getContainer().getCaret().setDot((int) pos);
        scroll(show);
    }

    /** 选区的移动端移到 pos，另一端不动；show 为 true 时把它滚动到视图中。 */
    public void moveDot(long pos, boolean show) {
        session.getContainer().getCaret().moveDot((int) pos);
        scroll(show);
    }

    private void scroll(boolean show) {
        if (show) {
            try {
                session.getContainer().scrollRectToVisible(session.getContainer().modelToView2D((int) getDot()).getBounds());
            } catch (javax.swing.text.BadLocationException e) {
                // 位置已在文档之外：不滚动
            }
        }
    }

    /** 插入点的位置（同 getOffset）。 */
    public long getPosition() {
        return getOffset();
    }

    /** 插入点（选区的两端）移到 pos（网页编辑器的编辑，没有视图也可以）。 */
    public void setPosition(long pos) {
        session.getDocument().select((int) pos, (int) pos);
    }

    public void setDot(long pos) {
        setPosition(pos);
    }

    public void moveTo(long pos) {
        setPosition(pos);
    }

    public void setOffset(long pos) {
        setPosition(pos);
    }

    /** 选区从起点扩展到 pos。 */
    public void extendTo(long pos) {
        session.getDocument().select(getOffset(), (int) pos);
    }

    public void moveDot(long pos) {
        extendTo(pos);
    }

    /** 插入点偏向的一侧：选区不为空且插入点在它的末端时为 1（前一个字符），否则为 0。 */
    public int getBias() {
        return session.getSelectionEnd() > session.getSelectionStart() && getDot() == session.getSelectionEnd() ? 1 : 0;
    }
}
