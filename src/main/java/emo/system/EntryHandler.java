/*
 * Base panel for tab content whose lifecycle calls funnel into a few hooks. attach runs onShow and
 * then refreshOnVisible(true), while detach and suspend only call refreshOnVisible(false). destroy
 * defers to onHide, so subclasses usually override the hooks rather than the lifecycle methods.
 */
package emo.system;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Content of a tab in the main window (home page or a document window). AppManager calls attach, detach, suspend and
 * destroy when the tab is entered, left, suspended and closed.
 */
public abstract class EntryHandler extends JPanel {
    public EntryHandler(LayoutManager layout) {
        super(layout);
    }

    /**
     * Whether the content info refers to can be opened.
     */
    public boolean canOpen(Object info) {
        return true;
    }

    /**
     * Called when the tab is shown.
     */
    public void onShow(Object info) {
    }

    /**
     * Called when the tab closes; false keeps it open.
     */
    public boolean onHide(Object info) {
        return true;
    }

    /**
     * Called when the page is shown (visible true) or hidden; the page refreshes its content then.
     */
    public void refreshOnVisible(boolean visible) {
    }

    public void attach(Object key) {
        onShow(key);
        refreshOnVisible(true);
    }

    /**
     * Called when the page is left (another page shown); the page stays.
     */
    public boolean detach(Object key) {
        refreshOnVisible(false);
        // Leaving a tab is never refused here; only destroy can refuse, through onHide.
        return true;
    }

    public void suspend() {
        refreshOnVisible(false);
    }

    /**
     * Closes the tab; false keeps it open.
     */
    public boolean destroy(Object key) {
        return onHide(key);
    }
}
