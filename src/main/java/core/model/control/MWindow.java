/*
 * Wraps one document panel so macros can read its title and bring it to the front through the
 * context.
 */
package core.model.control;

import emo.system.AppContext2;
import emo.system.FocusPanel;

/**
 * A document window of the program.
 */
public class MWindow {
    private final AppContext2 app;

    /**
     * Package-visible so MWindows can compare wrapped panels by identity.
     */
    final FocusPanel panel;

    MWindow(AppContext2 app, FocusPanel panel) {
        this.app = app;
        this.panel = panel;
    }

    public String getCaption() {
        return panel.getDisplayName();
    }

    public void activate() {
        app.activate(panel);
    }
}
