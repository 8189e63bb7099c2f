package app.ribbon.shape;

import app.document.model.core.DocumentCore;
import app.document.model.core.PageInfo;
import app.editor.toolbar.DocSession;

import java.text.BreakIterator;

/**
 * Stand-in for the editor's word and range helpers that the web editor's comments use: the word
 * around an offset (java.text.BreakIterator over the paragraph's text), a range kept inside one
 * paragraph, and a refresh of the editor.
 */
public final class EditUtil {
    private EditUtil() {
    }

    public static void refresh(DocSession word) {
        word.refresh();
    }

    /** Start of the word at offset. */
    public static long getWordStart(DocSession word, long offset) {
        return word(word.getDocument(), offset, true);
    }

    /** End of the word at offset. */
    public static long getWordEnd(DocSession word, long offset) {
        return word(word.getDocument(), offset, false);
    }

    private static long word(DocumentCore doc, long offset, boolean start) {
        PageInfo p = doc.getParagraph(offset);
        long ps = p.getStartOffset(doc);
        String text = doc.getText(ps, (int) (p.getEndOffset(doc) - ps));
        BreakIterator it = BreakIterator.getWordInstance();
        it.setText(text);
        int at = (int) Math.max(0, Math.min(offset - ps, text.length()));
        int r = start ? (it.isBoundary(at) ? at : it.preceding(at)) : it.following(Math.min(at, Math.max(0, text.length() - 1)));
        return r == BreakIterator.DONE ? offset : ps + r;
    }

    /** Limits range [start, end) to the text of the paragraph at from (without the paragraph mark). */
    public static long[] adjustRange(emo.system.AppContext2 control, DocumentCore doc, long start, long end, long from) {
        PageInfo p = doc.getParagraph(from);
        long ps = p.getStartOffset(doc), pe = Math.max(ps, p.getEndOffset(doc) - 1);
        start = Math.max(ps, Math.min(start, pe));
        return new long[] {start, Math.max(start, Math.min(end, pe))};
    }
}
