/*
 * Wraps a DocSession as a Swing Position and caret: the methods taking a show flag drive the
 * view's own caret and can scroll, while the one-argument setters go through the document's select
 * and so work without a view. getDot falls back to the selection start when there is no container,
 * and getBias combines the dot with the selection ends to tell which side the caret leans to.
 */
package app.doc.model.text;

import app.editor.toolbar.DocSession;

import javax.swing.text.Position;

/**
 * Caret of a text document: the document view's caret (dot is the moving end, mark the other end); getOffset is the selection start.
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

    /** The moving end of the caret, or the selection start without a view. */
    public long getDot() {
        return session.getContainer() == null ? getOffset() : session.getContainer().getCaret().getDot();
    }

    /** Moves the caret (both ends of the selection) to pos; scrolls it into view when show is true. */
    public void setDot(long pos, boolean show) {
        session.getContainer().getCaret().setDot((int) pos);
        scroll(show);
    }

    /** Moves the moving end of the selection to pos, the other end stays; scrolls it into view when show is true. */
    public void moveDot(long pos, boolean show) {
        session.getContainer().getCaret().moveDot((int) pos);
        scroll(show);
    }

    private void scroll(boolean show) {
        if (show) {
            try {
                // Scrolls after the move: modelToView2D gives the dot's rectangle in view
                // coordinates, and its integer bounds are what scrollRectToVisible takes.
                session.getContainer().scrollRectToVisible(session.getContainer().modelToView2D((int) getDot()).getBounds());
            } catch (javax.swing.text.BadLocationException e) {
                // position is outside the document: no scrolling
            }
        }
    }

    /** Caret position (same as getOffset). */
    public long getPosition() {
        return getOffset();
    }

    /** Moves the caret (both ends of the selection) to pos (edits from the web editor, works without a view). */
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

    /** Extends the selection from the start to pos. */
    public void extendTo(long pos) {
        // Anchors at the current selection start, so with selection 5..9, extendTo(2) selects 2..5
        // and the old end 9 is dropped.
        session.getDocument().select(getOffset(), (int) pos);
    }

    public void moveDot(long pos) {
        extendTo(pos);
    }

    /** Side the caret leans to: 1 (previous character) when the selection is not empty and the caret is at its end, otherwise 0. */
    public int getBias() {
        // Example: selection 3..8 with the dot at 8 gives 1; the dot at 3, or an empty selection
        // at 8, gives 0.
        return session.getSelectionEnd() > session.getSelectionStart() && getDot() == session.getSelectionEnd() ? 1 : 0;
    }
}
