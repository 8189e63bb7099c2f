package engine.tools.cells;

import app.editor.toolbar.DocSession;
import engine.doc.table.tab.TabManager;

/**
 * Stand-in for the engine's factory of a session's tab stop manager (engine.doc.table.tab.TabManager).
 */
public final class TabManagerFactory {
    private TabManagerFactory() {
    }

    public static TabManager create(DocSession session) {
        return new TabManager(session);
    }
}
