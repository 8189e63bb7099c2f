/*
 * Lets macros add, replace, show, hide and enable task panels on top of the application's
 * TaskPaneManager. Panels added here live in a static map shared by every instance and are checked
 * before the pane manager's own panels, so an added id overrides a built-in one. Hiding works only
 * on the panel currently shown.
 */
package core.model.control;

import emo.ebeans.taskpane.ITaskPanel;
import emo.system.AppContext2;
import emo.system.TaskPaneManager;

import java.awt.Component;
import java.awt.Container;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Task panels managed by macros: panels added by macros are numbered from 1000 and shown in the program's task pane.
 */
public class MTaskPanelManager {
    private static final Map<Integer, ITaskPanel> ADDED = new HashMap<Integer, ITaskPanel>();

    /**
     * Static and only ever incremented, so the ids of removed panels are never handed out again.
     */
    private static int nextId = 1000;

    private final TaskPaneManager panes;

    public MTaskPanelManager(AppContext2 app) {
        panes = app.getTaskPaneManager();
    }

    private ITaskPanel panel(int id) {
        ITaskPanel p = ADDED.get(id);
        return p != null ? p : panes.getPanel(id);
    }

    /** Shows or closes task panel id; returns false if there is no such panel (when closing: if it is not shown). */
    public boolean setTaskPanelVisible(int id, boolean visible) {
        ITaskPanel p = panel(id);
        if (visible && p != null) {
            // The component's name serves as the title, or an empty string if it has none; the
            // supplier returns the stored panel.
            panes.showPanel(id, p.getComponent().getName() == null ? "" : p.getComponent().getName(), () -> p);
            return true;
        }
        // A panel that exists but is not shown cannot be closed, and the call returns false.
        if (!visible && panes.getShownID() == id) {
            panes.hidePane();
            return true;
        }
        return false;
    }

    /** Id of the shown task panel, or -1. */
    public int getSelectedPanelID() {
        return panes.getShownID();
    }

    public boolean isTaskPanelVisible(int id) {
        return panes.getShownID() == id;
    }

    /** Enables or disables all controls in task panel id. */
    public void setTaskPanelEnabled(int id, boolean enable) {
        ITaskPanel p = panel(id);
        if (p != null) {
            enable(p.getComponent(), enable);
        }
    }

    /**
     * Recurses through every nested container, so the deepest controls change too, not only the
     * top component.
     */
    private static void enable(Component c, boolean on) {
        c.setEnabled(on);
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                enable(child, on);
            }
        }
    }

    /**
     * Sets panel (a JComponent, or a JComponent class created with its no-arg constructor) as the content of task panel id; redisplays it if shown.
     */
    public void redefinePanel(int id, Object panel) {
        JComponent c;
        try {
            // A Class is instantiated through its no-arg constructor and reflection failures
            // become IllegalArgumentException; an object that is not a JComponent fails the cast.
            c = panel instanceof Class ? (JComponent) ((Class<?>) panel).getDeclaredConstructor().newInstance() : (JComponent) panel;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        // Read before removePanel, so a panel that was visible is shown again after the swap.
        boolean shown = panes.getShownID() == id;
        panes.removePanel(id);
        ADDED.put(id, wrap(c));
        if (shown) {
            setTaskPanelVisible(id, true);
        }
    }

    /**
     * Adds (add true) or removes a task panel (ITaskPanel or JComponent) and returns its id; -1 when removing a panel never added.
     */
    public int modifyTaskPanel(Object panel, boolean add) {
        if (add) {
            // Objects that are not ITaskPanel are cast to JComponent and wrapped. The current id
            // is returned before it is incremented, so the first add gets 1000 and the next 1001.
            ADDED.put(nextId, panel instanceof ITaskPanel ? (ITaskPanel) panel : wrap((JComponent) panel));
            return nextId++;
        }
        for (Map.Entry<Integer, ITaskPanel> e : ADDED.entrySet()) {
            // Matches by identity on either the panel or its component, and searches only panels
            // added here.
            if (e.getValue() == panel || e.getValue().getComponent() == panel) {
                int id = e.getKey();
                setTaskPanelVisible(id, false);
                panes.removePanel(id);
                // The return right after the removal keeps iteration from continuing over the
                // changed map.
                ADDED.remove(id);
                return id;
            }
        }
        return -1;
    }

    /** Component of task panel id, or null. */
    public Object getTaskPanel(int id) {
        ITaskPanel p = panel(id);
        return p == null ? null : p.getComponent();
    }

    private static ITaskPanel wrap(JComponent c) {
        return new ITaskPanel() {
            public JComponent getComponent() {
                return c;
            }

            public int getMinHeight(int width) {
                // The height comes from the component's minimum size, whatever width is passed.
                return c.getMinimumSize().height;
            }

            public void willBeRemoved() {
            }

            public void hasBeenAdded() {
            }

            public Object checkInfo(int id, Object value) {
                return null;
            }
        };
    }
}
