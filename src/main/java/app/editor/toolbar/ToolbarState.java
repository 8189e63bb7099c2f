/*
 * Passes mouse-command and pointer requests from toolbar code to the editor attached to a text
 * view. The three getters return this same object, so callers asking for the state, the pointer or
 * its updater all reach setType and refresh. Both of those do nothing until the editor exists.
 */
package app.editor.toolbar;

import javax.swing.text.JTextComponent;

/**
 * Pointer state of text views: the mouse command of tools on the view (kinds in app.editor.input.CursorController), from which the view's EditorContext
 * picks the pointer. It is also the pointer and the pointer's updater.
 */
public class ToolbarState {
    private final JTextComponent view;

    public ToolbarState(JTextComponent view) {
        this.view = view;
    }

    public ToolbarState getToolbarState() {
        return this;
    }

    public ToolbarState getCursor() {
        return this;
    }

    public ToolbarState getCursorUpdater() {
        return this;
    }

    /** Editor of the view (built when the mouse first enters the view), null before that. */
    private EditorContext context() {
        // The editor is looked up on every call, at index 2 of the array stored under the
        // ViewMouse client property.
        Object[] handlers = (Object[]) view.getClientProperty(app.editor.input.ViewMouse.class);
        return handlers == null ? null : (EditorContext) handlers[2];
    }

    /** Sets mouse command type. */
    public void setType(int type) {
        if (context() != null) {
            context().setCommand(type);
        }
    }

    /** Sets the view's pointer by the mouse command. */
    public void refresh() {
        if (context() != null) {
            context().getCursorManager().updateCursor();
        }
    }
}
