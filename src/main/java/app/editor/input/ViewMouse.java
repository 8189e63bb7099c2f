/*
 * Routes mouse events from the whole application to per-view handlers through one global AWT event
 * listener. Each text document view gets its three handlers the first time it receives an event,
 * and they are cached as a client property so later events reuse the same session. Clicks are
 * deferred to the event queue and presses are handled at once. Releases and drags are dropped, and
 * every other mouse, motion and wheel event goes to the context.
 */
package app.editor.input;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;
import app.editor.toolbar.EditorContext;
import emo.system.FocusPanel;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Mouse handling of text document views: clicks and double clicks (after the view's own handling) go to SelectionMouseHandler, presses to ShortcutMouseHandler,
 * moves, enter/exit and the wheel to EditorContext, which sets the mouse pointer (one per view).
 */
public final class ViewMouse {
    private ViewMouse() {
    }

    /**
     * Guarded by the synchronized install, so two threads cannot register the listener twice.
     */
    private static boolean installed;

    /** Starts handling the mouse in all text document views (installed once: the program may build the main window more than once). */
    public static synchronized void install() {
        if (installed) {
            return;
        }
        installed = true;
        Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
            // The cast holds because the listener is registered only for mouse, motion and wheel
            // events, and all of them are MouseEvent.
            MouseEvent m = (MouseEvent) e;
            Object[] handlers = handlers(m.getComponent());
            if (handlers != null && m.getID() == MouseEvent.MOUSE_CLICKED) {
                // After the view's own caret has handled this click
                SwingUtilities.invokeLater(() -> ((SelectionMouseHandler) handlers[0]).mouseClicked(m));
            } else if (handlers != null && m.getID() == MouseEvent.MOUSE_PRESSED) {
                ((ShortcutMouseHandler) handlers[1]).handleMouse(m);
            } else if (handlers != null && m.getID() != MouseEvent.MOUSE_RELEASED && m.getID() != MouseEvent.MOUSE_DRAGGED) {
                ((EditorContext) handlers[2]).handle(m);
            }
        }, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK);
    }

    /** Handler of view c, null when c is not a text document's view. */
    private static Object[] handlers(java.awt.Component c) {
        // Only the window's own view counts; any other text component inside a text document
        // window yields null and its events are ignored.
        FocusPanel window = c instanceof JTextComponent ? (FocusPanel) SwingUtilities.getAncestorOfClass(FocusPanel.class, c) : null;
        if (window == null || window.type != FocusPanel.TEXT || window.getView() != c) {
            return null;
        }
        JTextComponent view = (JTextComponent) c;
        // Built once per view. The document takes the view's caret before the session is created,
        // and the array order (0 selection, 1 shortcut, 2 context) must match the casts in
        // install.
        if (view.getClientProperty(ViewMouse.class) == null) {
            DocumentCore doc = (DocumentCore) window.document;
            doc.setCaret(view.getCaret());
            DocSession session = new DocSession(doc);
            view.putClientProperty(ViewMouse.class, new Object[] {new SelectionMouseHandler(session), new ShortcutMouseHandler(session),
                new EditorContext(view, session)});
        }
        return (Object[]) view.getClientProperty(ViewMouse.class);
    }
}
