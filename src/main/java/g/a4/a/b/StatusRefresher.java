/*
 * Passes the application context to MenuStates.update, so menus and toolbars reflect the new
 * selection.
 */
package g.a4.a.b;

import app.editor.toolbar.MenuStates;
import emo.system.AppContext2;

/**
 * Refreshes menu and toolbar state after the selection changes (find, replace, go to).
 */
public final class StatusRefresher {
    private StatusRefresher() {
    }

    public static void refresh(AppContext2 app) {
        MenuStates.update(app);
    }
}
