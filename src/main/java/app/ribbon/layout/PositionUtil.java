/*
 * Moves a position to a valid caret stop and finds the word around a position, working on the
 * session's document content.
 */
package app.ribbon.layout;

import app.doc.model.range.TextRange;
import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;
import app.text.selection.SelectionState;

import java.text.BreakIterator;

/**
 * Positions in text: adjusting to where the caret can stop, getting a word's range.
 */
public final class PositionUtil {
    private PositionUtil() {
    }

    /** If the caret cannot stop at pos, moves to where it can: forward if forward is true (end of field), else back (start of field or character). */
    public static long adjustPosition(DocSession session, long pos, boolean forward) {
        DocumentCore doc = session.getDocument();
        int length = doc.getContent().getLength();
        // Positions 0 and length are never moved; only interior positions that SelectionState
        // rejects are stepped.
        while (pos > 0 && pos < length && !SelectionState.isValidPosition(session, pos)) {
            // Forward jumps to the end of the current character element, but always by at least
            // one character, so the loop always advances. Backward steps one character.
            pos = forward ? Math.max(pos + 1, doc.getContent().getCharacterElement((int) pos).getEndOffset()) : pos - 1;
        }
        // The clamp covers a forward jump past the content length, since a Swing element can end
        // one past it.
        return Math.min(pos, length);
    }

    /** The word at pos (by word boundaries in its paragraph; the last word when pos is at the paragraph end). */
    public static TextRange getWordRange(DocSession session, long pos, boolean forward) {
        javax.swing.text.Element para = session.getDocument().getContent().getParagraphElement((int) pos);
        int start = para.getStartOffset();
        // A Swing paragraph element can end one past the text length, so its end is clamped before
        // the substring.
        String text = session.getDocument().getText().substring(start, Math.min(para.getEndOffset(), session.getDocument().getText().length()));
        BreakIterator words = BreakIterator.getWordInstance();
        words.setText(text);
        int at = (int) pos - start;
        int end = at >= text.length() ? text.length() : words.following(at);
        // For a paragraph "foo bar" and pos 5, following gives 7 and preceding gives 4, so the
        // range is 4 to 7, the word bar.
        int begin = words.preceding(Math.max(1, end == BreakIterator.DONE ? text.length() : end));
        end = end == BreakIterator.DONE ? text.length() : end;
        begin = begin == BreakIterator.DONE ? 0 : begin;
        return new TextRange(start + begin, start + end);
    }
}
