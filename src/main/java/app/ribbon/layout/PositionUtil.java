package app.ribbon.layout;

import app.doc.model.range.TextRange;
import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;
import app.text.selection.SelectionState;

import java.text.BreakIterator;

/**
 * 文字中的位置：调整到插入点能停的位置，取一个词的范围。
 */
public final class PositionUtil {
    private PositionUtil() {
    }

    /** pos 不能停插入点时移到能停的位置：forward 为 true 时向后（域的末尾），否则向前（域或字的开头）。 */
    public static long adjustPosition(DocSession session, long pos, boolean forward) {
        DocumentCore doc = session.getDocument();
        int length = doc.getContent().getLength();
        while (pos > 0 && pos < length && !SelectionState.isValidPosition(session, pos)) {
            pos = forward ? Math.max(pos + 1, doc.getContent().getCharacterElement((int) pos).getEndOffset()) : pos - 1;
        }
        return Math.min(pos, length);
    }

    /** pos 处的词（所在段落中按词的边界，pos 在段末时为最后一个词）。 */
    public static TextRange getWordRange(DocSession session, long pos, boolean forward) {
        javax.swing.text.Element para = session.getDocument().getContent().getParagraphElement((int) pos);
        int start = para.getStartOffset();
        String text = session.getDocument().getText().substring(start, Math.min(para.getEndOffset(), session.getDocument().getText().length()));
        BreakIterator words = BreakIterator.getWordInstance();
        words.setText(text);
        int at = (int) pos - start;
        int end = at >= text.length() ? text.length() : words.following(at);
        int begin = words.preceding(Math.max(1, end == BreakIterator.DONE ? text.length() : end));
        end = end == BreakIterator.DONE ? text.length() : end;
        begin = begin == BreakIterator.DONE ? 0 : begin;
        return new TextRange(start + begin, start + end);
    }
}
