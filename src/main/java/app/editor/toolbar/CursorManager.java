/*
 * Abstract action listener, fired by a timer, that chooses a text view's mouse pointer from editor
 * state and applies it. resume restarts the timer, and updateCursor does the choosing through
 * cursorTypeFor and shouldUseDefaultCursor. The current pointer kind is held as a byte that
 * getCursor turns into a Cursor, with -1 giving null.
 */
package app.editor.toolbar;

import java.awt.Cursor;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

/**
 * Mouse pointer of text views: picks a pointer by the editor's state (macro recording, wheel, mouse command) and sets it on the view, triggered by a timer.
 */
public abstract class CursorManager implements ActionListener {
    /** Restarts the timer (the pointer updates after it). */
    public abstract void resume();

    public abstract void pause();

    /** Picks a pointer by the current state and sets it on the view. */
    public abstract void updateCursor();

    /** Pointer kind of mouse command command. */
    protected abstract byte cursorTypeFor(int command);

    /** Whether pointers are set as the pointer kind changes (else only a few such as the text cursor). */
    protected abstract boolean shouldUseDefaultCursor();

    /**
     * setCursorType, getCursorType and resetCursorType read and write the pointer kind byte that
     * getCursor maps to a Cursor.
     */
    public abstract void setCursorType(byte type);

    /** Pointer of kind type, null for -1. */
    public abstract Cursor getCursor(byte type);

    public abstract byte getCursorType();

    public abstract void resetCursorType();

    /** The mouse left the view. */
    public abstract void onMouseExited(MouseEvent e);

    public abstract void dispose();
}
