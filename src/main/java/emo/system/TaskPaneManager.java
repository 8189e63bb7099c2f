/*
 * Keeps a registry of task panels by number and one lazily created modeless dialog that shows one
 * of them at a time. showPanel creates or reuses a panel, swaps it into the dialog and notifies
 * both the old and new panels. A panel swapped out leaves the registry, so its supplier builds a
 * new one when it is next shown.
 */
package emo.system;

import emo.ebeans.taskpane.ITaskPanel;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;

/**
 * Task pane: shows one task panel (e.g. 6 signature) in a modeless window beside the main window. Panels register by
 * number, get notice 16392 (switch to the current document) when shown; a panel replaced by another gets willBeRemoved
 * and is unregistered.
 */
public class TaskPaneManager {
    private final AppContext2 app;

    /**
     * Holds only panels that are shown or have not yet been replaced, since swapping and
     * removePanel both take entries out.
     */
    private final Map<Integer, ITaskPanel> panels = new HashMap<Integer, ITaskPanel>();

    private JDialog window;

    /**
     * The panel now in the dialog, or null after removePanel takes it out.
     */
    private ITaskPanel shown;

    TaskPaneManager(AppContext2 app) {
        this.app = app;
    }

    /**
     * Task panel id; null when not shown yet.
     */
    public ITaskPanel getPanel(int id) {
        return panels.get(id);
    }

    /**
     * Shows panel id in the task pane (created by panel and registered when missing), titled title.
     */
    public ITaskPanel showPanel(int id, String title, java.util.function.Supplier<ITaskPanel> panel) {
        // The supplier runs only when the id is not registered yet.
        ITaskPanel p = panels.computeIfAbsent(id, k -> panel.get());
        if (window == null) {
            window = new JDialog(app.getMainFrame(), false);
            window.setLayout(new BorderLayout());
            window.setSize(emo.ebeans.UIConstants.DPIAdjust(260), emo.ebeans.UIConstants.DPIAdjust(420));
            java.awt.Rectangle r = app.getMainFrame().getBounds();
            // The pane sits at the main frame's right edge, clamped to x 0. A frame at x 100 and
            // width 800 with a 260-wide pane puts it at x 640.
            window.setLocation(Math.max(0, r.x + r.width - window.getWidth()), r.y + emo.ebeans.UIConstants.DPIAdjust(80));
        }
        if (shown != p) {
            if (shown != null) {
                window.getContentPane().remove(shown.getComponent());
                shown.willBeRemoved();
                // Removes the registry entry holding the old panel, so getPanel then returns null
                // for its number.
                panels.values().remove(shown);
            }
            window.getContentPane().add(p.getComponent(), BorderLayout.CENTER);
            shown = p;
            p.hasBeenAdded();
        }
        // The title and notice are applied on every call, even when the same panel is shown again.
        window.setTitle(title);
        p.checkInfo(16392, null);
        window.validate();
        window.setVisible(true);
        return p;
    }

    /**
     * Number of plugin plugin's task panel named ctrlid; -1 when none.
     * @param kind how to search (1: by name)
     */
    public int findPanelID(Object plugin, int kind, String ctrlid) {
        // Iteration order of a HashMap is not fixed, so with two panels of the same name either
        // number may be returned.
        for (Map.Entry<Integer, ITaskPanel> e : panels.entrySet()) {
            if (ctrlid.equals(e.getValue().getComponent().getName())) {
                return e.getKey();
            }
        }
        return -1;
    }

    /** As findPanelID. */
    public int findPanelId(Object plugin, int kind, String ctrlid) {
        return findPanelID(plugin, kind, ctrlid);
    }

    /** Number of the panel shown in the task pane; -1 when the pane is hidden. */
    public int getShownID() {
        for (Map.Entry<Integer, ITaskPanel> e : panels.entrySet()) {
            // A hidden or never-created pane gives -1 even when a panel is still set as shown.
            if (window != null && window.isVisible() && e.getValue() == shown) {
                return e.getKey();
            }
        }
        return -1;
    }

    /** Unregisters panel id (removed from the pane first when shown); created again when next shown. */
    public void removePanel(int id) {
        ITaskPanel p = panels.remove(id);
        if (p != null && p == shown) {
            window.getContentPane().remove(p.getComponent());
            // A removed panel that is not shown is only unregistered and gets no willBeRemoved
            // notice.
            p.willBeRemoved();
            shown = null;
        }
    }

    /** Closes the task pane. */
    public void hidePane() {
        if (window != null) {
            // The dialog and its panel are kept, so the next showPanel makes them visible again.
            window.setVisible(false);
        }
    }
}
