package emo.system;

import app.editor.toolbar.DocSession;

/**
 * Handler setting menus and toolbars from the state of an edit session.
 */
public interface StateHandler {
    /** Releases the session after command op is done with it. */
    void releaseTarget(int op, DocSession session);

    /** Sets the menu's command states from the session before it opens (param below 0 releases the session). */
    void applyMenuState(int param, Object flags, DocSession session);

    /** When the session is detached from the handler. */
    void onDetach(int op, DocSession session);
}
