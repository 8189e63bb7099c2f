/*
 * Walks up from a component to its enclosing window and, for text document windows, wraps that
 * window's document in a new DocSession on every call; unlike ViewMouse, it neither caches the
 * session nor gives the document the view's caret.
 */
package app.editor.support;

import app.editor.toolbar.DocSession;
import emo.system.FocusPanel;

import java.awt.Component;

/**
 * Finds the session of the text document shown in a view.
 */
public final class SessionFinder {
    private SessionFinder() {
    }

    /** Session of the text document window holding view view, null when not in a text document window. */
    public static DocSession findSession(Component view) {
        FocusPanel window = (FocusPanel) javax.swing.SwingUtilities.getAncestorOfClass(FocusPanel.class, view);
        return window == null || window.type != FocusPanel.TEXT ? null
            : new DocSession((app.document.model.core.DocumentCore) window.document);
    }
}
