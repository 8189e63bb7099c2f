/*
 * Turns a single mouse click on a session's text view into a caret move, then resets the context's
 * click mode; mouseClicked simply forwards to handleClick.
 */
package app.editor.input;

import app.editor.toolbar.DocSession;

import java.awt.event.MouseEvent;

/**
 * Mouse handling of text views: a click puts the caret at the clicked point (extending the selection with Shift held), and click mode returns to 0.
 */
public class BaseMouseHandler extends MouseEventAdapter {
    private final DocSession session;

    public BaseMouseHandler(DocSession target) {
        super(target);
        session = target;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        handleClick(e);
    }

    /** Handles one click or double click. */
    public void handleClick(MouseEvent e) {
        javax.swing.text.JTextComponent view = session.getContainer();
        // The click point is converted from the source component's coordinates into the view's, so
        // clicks reported by child components still map; a negative result means no model position
        // and the caret is left alone.
        int pos = view.viewToModel2D(javax.swing.SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), view));
        if (pos >= 0 && e.getClickCount() == 1) {
            if (e.isShiftDown()) {
                session.getCaret().moveDot(pos, true);
            } else {
                session.getCaret().setDot(pos, true);
            }
        }
        // The reset runs for every click, including double clicks and clicks that found no
        // position.
        session.getContext().getMouseHandler().setClickMode((byte) 0);
    }
}
