/*
 * Maps a document position to its line by asking the session's layout view for the position's
 * rectangle; a rectangle of zero height is taken to mean the view is not shown yet.
 */
package g.a4.l;

import app.editor.toolbar.DocSession;
import g.q.m.d.TextLine;

/**
 * The line a position is on in a text document view.
 */
public final class LineLocator {
    private LineLocator() {
    }

    /** The line position pos is on; null if the view is not shown yet. */
    public static TextLine findLine(DocSession session, long pos, boolean bias) {
        java.awt.Rectangle r = session.getLayoutView().getRect(pos, bias);
        // The rectangle goes to TextLine as is, so getHeight reports its height.
        return r.height > 0 ? new TextLine(r) : null;
    }

    /**
     * The line position pos is on when the mouse is at (x, y) in the view: a position is on only one line in the view, as in findLine; zoom is the view's zoom.
     */
    public static TextLine findLineAt(DocSession session, long pos, int x, int y, boolean bias, float zoom) {
        return findLine(session, pos, bias);
    }
}
