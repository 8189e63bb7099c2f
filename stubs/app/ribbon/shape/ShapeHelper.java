package app.ribbon.shape;

import app.document.model.core.DocumentCore;
import app.document.model.core.PageInfo;
import app.editor.toolbar.DocSession;
import emo.interfaces.graphics.ISolidObject;

/**
 * Stand-in for the engine's shape and automatic-format helpers that the web editor calls: the
 * automatic list of a paragraph that starts like a list item ("1." or a bullet), and the redraw of
 * shapes (the server's pages are laid out again from the model, see engine.wp.layout.PageRoot).
 */
public final class ShapeHelper {
    private ShapeHelper() {
    }

    /** When the paragraph at offset starts with a number (as "1.") or bullet, adds it to the matching list; returns whether it was added. */
    public static boolean applyIfValid(DocSession session, long offset, long areaOffset, boolean select) {
        DocumentCore doc = session.getDocument();
        PageInfo p = doc.getParagraph(offset);
        long s = p.getStartOffset(doc);
        String text = doc.getText(s, (int) (p.getEndOffset(doc) - s));
        int list = text.matches("(?s)\\d+[.、)].*") ? 1 : text.matches("(?s)[\u25cf\u2022\u25a0\u25c6*-]\\s.*") ? 0 : -1;
        if (list < 0) {
            return false;
        }
        engine.wp.action.numbering.NumberingHandler h = engine.wp.action.numbering.NumberingHandler.of(doc);
        if (list == 0) {
            h.setBullets(null);
        } else {
            h.setNumbering(null);
        }
        h.applyList(new long[] {1, 0, s, p.getEndOffset(doc)}, select);
        return true;
    }

    /** Repaints after shape changes: server pages are laid out from the model each time; no window to repaint here. */
    public static void refresh(ISolidObject[] objects, int flag) {
    }
}
