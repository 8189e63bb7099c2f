/*
 * Wraps a window model for macros, passing caption reads and activation straight through.
 */
package application.windows;

import core.model.control.MWindow;

import vba.office.OfficeBaseImpl;

/**
 * A document window as macros see it.
 */
public class Window extends OfficeBaseImpl {
    private final MWindow window;

    public Window(Object app, MWindow window) {
        // The application also serves as parent.
        super(app, app);
        this.window = window;
    }

    /** The window's title (document name). */
    public String getCaption() {
        return window.getCaption();
    }

    /** Makes it the current window. */
    public void activate() {
        window.activate();
    }
}
