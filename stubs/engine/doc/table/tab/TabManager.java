package engine.doc.table.tab;

/**
 * Stand-in for the engine's tab manager of a document session: the session keeps it; nothing asks it
 * anything.
 */
public class TabManager {
    public TabManager(app.editor.toolbar.DocSession session) {
    }
}
