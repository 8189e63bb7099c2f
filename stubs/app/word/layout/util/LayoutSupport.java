package app.word.layout.util;

import app.ui.view.ContentView;
import app.ui.view.ViewPane;

/**
 * Stand-in for the word layout engine's tracking of layout changes in a window pane: while a pane tracks,
 * refresh records the views it redraws.
 */
public final class LayoutSupport {
    private LayoutSupport() {
    }

    public static boolean isTracking(ViewPane pane) {
        return pane.tracker != null;
    }

    public static void setTracking(ViewPane pane, boolean on) {
        pane.tracker = on ? (pane.tracker == null ? new java.util.ArrayList<ContentView>() : pane.tracker) : null;
    }

    public static Object getTracker(ViewPane pane) {
        return pane.tracker;
    }

    /** View view changed: records it while tracking (always when force). */
    public static void refresh(ViewPane pane, ContentView view, emo.system.AppContext2 context, boolean force) {
        if (pane.tracker != null && (force || !pane.tracker.contains(view))) {
            pane.tracker.add(view);
        }
    }
}
