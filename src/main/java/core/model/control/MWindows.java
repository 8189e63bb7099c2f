/*
 * Gives macros control of document windows through the main frame and keeps the side-by-side state
 * itself: pair holds the two compared panels, and sync says whether follow is attached to their
 * vertical bars. compareSideBySideWith sets and lays out the pair, setSyncScrollingSideBySide
 * attaches or detaches follow, and breakSideBySide detaches it and clears the pair. As a result,
 * sync never stays on without a pair.
 */
package core.model.control;

import emo.system.AppContext2;
import emo.system.FocusPanel;

import java.awt.event.AdjustmentListener;

import javax.swing.JInternalFrame;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Document windows of the program: arrange, find by title, and side-by-side compare of two windows (left and right halves, optional synchronous scrolling).
 */
public class MWindows {
    private final AppContext2 app;

    /** The two windows compared side by side, or null. */
    private FocusPanel[] pair;

    private boolean sync;

    /**
     * Copies the moved bar's value to the other bar. The source and equal-value checks stop the
     * copy from bouncing back, because setting the other bar fires this listener again with the
     * same value.
     */
    private final AdjustmentListener follow = e -> {
        if (pair != null) {
            for (FocusPanel p : pair) {
                JScrollBar bar = bar(p);
                if (bar != null && bar != e.getSource() && bar.getValue() != e.getValue()) {
                    bar.setValue(e.getValue());
                }
            }
        }
    };

    public MWindows(AppContext2 app) {
        this.app = app;
    }

    /**
     * Arranges windows: method 0 tiled, 1 horizontal, 2 vertical, 3 cascade; if currentOnly, only the current document's windows.
     */
    public void arrange(int method, boolean currentOnly) {
        app.getMainFrame().arrangeWindows(method, currentOnly);
    }

    /** Window titled name, or null. */
    public MWindow getWindow(String name) {
        // Titles must match exactly and the first match wins. Each call builds a new MWindow, so
        // compare windows by their panel, not by wrapper identity.
        for (FocusPanel p : app.getMainFrame().getDocumentWindows()) {
            if (p.getDisplayName().equals(name)) {
                return new MWindow(app, p);
            }
        }
        return null;
    }

    public MWindow getActiveWindow() {
        FocusPanel p = app.getActiveDocument();
        return p == null ? null : new MWindow(app, p);
    }

    public MWindow[] getAllWindows() {
        FocusPanel[] panels = app.getMainFrame().getDocumentWindows();
        MWindow[] windows = new MWindow[panels.length];
        for (int i = 0; i < panels.length; i++) {
            windows[i] = new MWindow(app, panels[i]);
        }
        return windows;
    }

    /**
     * Puts the current window and the window titled name side by side; returns false if there is no such window or it is the current one.
     */
    public boolean compareSideBySideWith(String name) {
        MWindow other = getWindow(name);
        FocusPanel active = app.getActiveDocument();
        if (other == null || active == null || other.panel == active) {
            return false;
        }
        // Sync is switched off before the pair is replaced, so follow is removed from the old
        // pair's bars instead of staying attached to them.
        setSyncScrollingSideBySide(false);
        pair = new FocusPanel[] {active, other.panel};
        resetPositionSideBySide();
        return true;
    }

    /** Ends side-by-side compare and maximizes both windows again; returns false if not comparing. */
    public boolean breakSideBySide() {
        if (pair == null) {
            return false;
        }
        setSyncScrollingSideBySide(false);
        for (FocusPanel p : pair) {
            setMaximum(frame(p), true);
        }
        pair = null;
        return true;
    }

    /** Puts the two compared windows back on the left and right halves of the desktop. */
    public void resetPositionSideBySide() {
        if (pair == null) {
            return;
        }
        for (int i = 0; i < 2; i++) {
            JInternalFrame f = frame(pair[i]);
            // Unmaximizing first lets the new bounds take effect. On a desktop 1000 pixels wide, w
            // is 500, which puts the first window at x 0 and the second at x 500, both full
            // height.
            setMaximum(f, false);
            int w = f.getDesktopPane().getWidth() / 2;
            f.setBounds(i * w, 0, w, f.getDesktopPane().getHeight());
        }
    }

    /** Whether the two compared windows scroll together. */
    public void setSyncScrollingSideBySide(boolean on) {
        // Listeners change only when the state changes, so repeated calls with the same value
        // never register follow twice.
        if (pair != null && on != sync) {
            for (FocusPanel p : pair) {
                JScrollBar bar = bar(p);
                if (on) {
                    bar.addAdjustmentListener(follow);
                } else {
                    bar.removeAdjustmentListener(follow);
                }
            }
        }
        // Without a pair, sync always ends false, even when true is requested.
        sync = on && pair != null;
    }

    public boolean isSyncScrollingSideBySide() {
        return sync;
    }

    private static JInternalFrame frame(FocusPanel p) {
        return (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, p);
    }

    private static JScrollBar bar(FocusPanel p) {
        JScrollPane pane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, p.getView());
        // Only the vertical bar of the nearest scroll pane around the view is used; a view with no
        // scroll pane gives null.
        return pane == null ? null : pane.getVerticalScrollBar();
    }

    private static void setMaximum(JInternalFrame f, boolean max) {
        try {
            f.setMaximum(max);
        } catch (java.beans.PropertyVetoException e) {
            // Keeps the original size
        }
    }
}
