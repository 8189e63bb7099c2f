package app.ribbon.shape;

import app.document.model.core.DocumentCore;
import app.document.model.core.PageInfo;
import app.editor.toolbar.DocSession;
import app.ribbon.layout.PositionUtil;

/**
 * Stand-in for the editor's word and range helpers that the web editor's comments use: the word
 * around an offset (app.ribbon.layout.PositionUtil), a range kept inside one paragraph, and a
 * refresh of the editor.
 */
public final class EditUtil {
    private EditUtil() {
    }

    public static void refresh(DocSession word) {
        word.refresh();
    }

    /** Start of the word at offset. */
    public static long getWordStart(DocSession word, long offset) {
        return PositionUtil.getWordRange(word, offset, true).getStart(word.getDocument());
    }

    /** End of the word at offset. */
    public static long getWordEnd(DocSession word, long offset) {
        return PositionUtil.getWordRange(word, offset, true).getEnd(word.getDocument());
    }

    /** Limits range [start, end) to the text of the paragraph at from (without the paragraph mark). */
    public static long[] adjustRange(emo.system.AppContext2 control, DocumentCore doc, long start, long end, long from) {
        PageInfo p = doc.getParagraph(from);
        long ps = p.getStartOffset(doc), pe = Math.max(ps, p.getEndOffset(doc) - 1);
        start = Math.max(ps, Math.min(start, pe));
        return new long[] {start, Math.max(start, Math.min(end, pe))};
    }
}
