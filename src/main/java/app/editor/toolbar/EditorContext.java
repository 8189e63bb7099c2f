/*
 * Tracks the mouse over one Swing text view and turns its position into a command code: -1 over a
 * picture or outside text, 10 over a field with Ctrl held, 0 elsewhere. It also records wheel
 * scrolling so isScrolling and getDirection can report it. After each handled event, the
 * CursorController created in the constructor is resumed so it can pick a pointer from the command
 * and scroll state; the exit event goes to it directly. The same object serves as the wheel
 * handler, mouse handler and command state.
 */
package app.editor.toolbar;

import app.document.model.core.DocumentCore;
import app.editor.input.CursorController;

import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.text.AttributeSet;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyleConstants;

/**
 * Editor of one text view: what is under the mouse sets the mouse command (0 on text, 10 on a field with Ctrl held to click it, -1 on a picture),
 * the wheel's scroll state, and the CursorController picking the pointer from these. It is also the wheel handler, mouse handler and command state.
 */
public class EditorContext {
    private final JTextComponent view;

    private final DocSession session;

    private final CursorController cursor;

    /**
     * Command starts at -1, as if the mouse were over no text, and direction stays 0 until the
     * first wheel event.
     */
    private int command = -1, direction;

    /** Time (ms) the wheel last scrolled; scrolling counts as going on for 300 ms after. */
    private long scrolledAt;

    public EditorContext(JTextComponent view, DocSession session) {
        this.view = view;
        this.session = session;
        // Created last, so the controller receives a context whose view and session are already
        // set.
        cursor = new CursorController(this);
    }

    public DocSession getSession() {
        return session;
    }

    public CursorController getCursorManager() {
        return cursor;
    }

    public EditorContext getWheelHandler() {
        return this;
    }

    public EditorContext getMouseHandler() {
        return this;
    }

    public EditorContext getCommandState() {
        return this;
    }

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    /** Object the mouse handler sets the pointer on: the view. */
    public JTextComponent getCursorTarget() {
        return view;
    }

    public void applyCursor(Cursor c) {
        view.setCursor(c);
    }

    public boolean isScrolling() {
        // Scrolling counts as active for 300 ms after the last wheel event; with scrolledAt still
        // 0 it is false. Scrolled at t, it is true at t+299 and false at t+300.
        return System.currentTimeMillis() - scrolledAt < 300;
    }

    /** Scroll direction: -1 up, 1 down. */
    public int getDirection() {
        return direction;
    }

    public void handleExit(MouseEvent e) {
        // Setting the time to 0 ends the scroll state at once instead of after 300 ms.
        scrolledAt = 0;
    }

    /** Whether an object in the layout view is being edited: text views have no shape objects. */
    public boolean isEditing() {
        return false;
    }

    /** Object being edited in the layout view: none in text views (null). */
    public Object getEditTarget() {
        return null;
    }

    private AttributeSet attributes(int pos) {
        // Requires the view's document to be a StyledDocument; any other document type throws
        // ClassCastException.
        return ((javax.swing.text.StyledDocument) view.getDocument()).getCharacterElement(pos).getAttributes();
    }

    /** Whether a picture (such as a function graph) is at pos with the mouse over it. */
    private boolean picture(int pos, MouseEvent e) {
        try {
            // Positions outside the text, or characters without an icon attribute, are never
            // pictures.
            if (pos < 0 || pos >= view.getDocument().getLength() || StyleConstants.getIcon(attributes(pos)) == null) {
                return false;
            }
            java.awt.Rectangle r = view.modelToView2D(pos).getBounds();
            // The picture's box runs from its own position to the next one, so it covers the whole
            // width of the drawn icon.
            r.add(view.modelToView2D(pos + 1).getBounds());
            return r.contains(e.getPoint());
        } catch (javax.swing.text.BadLocationException x) {
            // A position the view cannot map counts as no picture.
            return false;
        }
    }

    /**
     * Mouse events in the view: a move sets the command by the content under the mouse, the wheel records scrolling, exit goes to the pointer; then the pointer updates.
     */
    public void handle(MouseEvent e) {
        // Exit goes straight to the controller and returns, so the resume call below is skipped
        // for it.
        if (e.getID() == MouseEvent.MOUSE_EXITED) {
            cursor.onMouseExited(e);
            return;
        }
        if (e instanceof MouseWheelEvent) {
            scrolledAt = System.currentTimeMillis();
            // Only the sign of the rotation is kept: negative gives -1 (up) and positive gives 1
            // (down).
            direction = Integer.signum(((MouseWheelEvent) e).getWheelRotation());
        } else if (e.getID() == MouseEvent.MOUSE_MOVED || e.getID() == MouseEvent.MOUSE_ENTERED) {
            // Presses, drags and releases fall through to the resume call without changing the
            // command.
            int pos = view.viewToModel2D(e.getPoint());
            AttributeSet a = pos < 0 ? null : attributes(pos);
            // Both pos and pos - 1 are tested because the mouse over the right half of a picture
            // maps to the position after it. Trace: off text gives -1; on a field with Ctrl held
            // gives 10; without Ctrl, or on plain text, gives 0.
            command = a == null || picture(pos, e) || picture(pos - 1, e) ? -1
                : (e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) != 0 && a.getAttribute(DocumentCore.FIELD) != null ? 10 : 0;
        }
        // Resumed after every event except exit, so the pointer always reflects the command and
        // scroll state just set.
        cursor.resume();
    }
}
