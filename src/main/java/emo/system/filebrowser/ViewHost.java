/*
 * Keeps the single plugin page shown in the document area and drives that page's life through
 * numbered query and dispatch messages.
 */
package emo.system.filebrowser;

import emo.system.AppContext2;
import emo.system.Pluggable;

import java.awt.Component;

/**
 * Shows a plugin page (Pluggable) full page in the main window's document area: shows its content (query 17) and gives
 * it focus (dispatch 30); when replaced the old page is told it closes (dispatch 31). flags are the page's state bits,
 * 0x7000 while a plugin page is there.
 */
public class ViewHost {
    /** State bits. */
    public static class Flags {
        public int value;

        public void set(int mask, boolean on) {
            // Sets the mask bits when on is true and clears them otherwise, leaving other bits
            // alone. For example, value 0x0001 becomes 0x7001 after set(0x7000, true).
            value = on ? value | mask : value & ~mask;
        }
    }

    public final Flags flags = new Flags();

    private final AppContext2 app;

    private Pluggable page;

    public ViewHost(AppContext2 app) {
        this.app = app;
    }

    /**
     * Shows page titled title; an existing page is closed first.
     */
    public void show(String title, Pluggable page) {
        // Showing the same page again skips the close message, so a page that stays on screen is
        // not told it closes.
        if (this.page != null && this.page != page) {
            this.page.dispatch(31, null);
        }
        this.page = page;
        flags.set(0x7000, true);
        // The content is fetched only after the page is recorded and the flags are set, and focus
        // is given only after the panel is shown.
        app.host.showPanel(title, (Component) page.query(17, null));
        page.dispatch(30, null);
    }
}
