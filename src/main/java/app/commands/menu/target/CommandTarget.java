/*
 * Two checks a command target answers for a session: whether command cmd may edit, and whether
 * inserting is allowed.
 */
package app.commands.menu.target;

/**
 * Target of menu and toolbar commands: before a command runs, decides from the session state whether editing and inserting are allowed.
 */
public interface CommandTarget {
    boolean canEdit(app.editor.toolbar.DocSession session, int cmd);

    boolean canInsert(app.editor.toolbar.DocSession session);
}
