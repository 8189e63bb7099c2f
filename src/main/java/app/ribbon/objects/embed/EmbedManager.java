/*
 * Finds the embedded component being edited in a text view by asking the keyboard focus manager
 * for the current focus owner.
 */
package app.ribbon.objects.embed;

import app.editor.toolbar.DocSession;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

/**
 * Embedded objects in a text document (embedded components in the view): the one being edited is the one with focus.
 */
public class EmbedManager {
    /** The embedded object being edited in the session, or null. */
    public Component getActive(DocSession session) {
        return focused(session.getContainer());
    }

    /** The embedded component with focus in view view, or null. */
    public static Component focused(Component view) {
        Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        // Gives null unless the focus owner lies strictly inside view; the view itself, an outside
        // component, no owner or a null view all give null.
        return view == null || owner == null || owner == view || !javax.swing.SwingUtilities.isDescendingFrom(owner, view) ? null : owner;
    }
}
