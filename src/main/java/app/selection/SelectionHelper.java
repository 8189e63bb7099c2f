/*
 * Wraps the document of a text focus window, or of an AppControl's active document, in a
 * DocSession, and picks the first shape that carries content from an array of shapes.
 */
package app.selection;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;
import emo.system.AppControl;
import emo.system.FocusPanel;

/**
 * Editing session in a document window: the document and caret of a text document window.
 */
public final class SelectionHelper {
    private SelectionHelper() {
    }

    /**
     * Editing session of document window window; null if it is not a text document window (or is null).
     */
    public static DocSession sessionOf(FocusPanel window) {
        // Each call wraps the window's document in a new DocSession, so two calls give two
        // distinct session objects over the same document.
        return window != null && window.type == FocusPanel.TEXT ? new DocSession((DocumentCore) window.document) : null;
    }

    /**
     * Editing session of the current document of control control; null if the current document is not a text document.
     */
    public static DocSession getActiveSession(AppControl control) {
        // A missing active document gives null before its window is looked at; otherwise sessionOf
        // applies the text-window check.
        return control.getActiveDocument() == null ? null : sessionOf(control.getActiveDocument().window);
    }

    /** The first selected shape with content (text), or null if none. */
    public static emo.interfaces.graphics.ISolidObject findTarget(emo.interfaces.graphics.ISolidObject[] objects) {
        // The array itself must not be null; null slots and shapes whose getDataByPointer is null
        // are passed over.
        for (emo.interfaces.graphics.ISolidObject o : objects) {
            if (o != null && o.getDataByPointer() != null) {
                return o;
            }
        }
        return null;
    }
}
