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
 * 宏管理的任务面板：宏加入的面板从编号 1000 起编号，在程序的任务窗格中显示。
 */
public class MTaskPanelManager {
    private static final Map<Integer, ITaskPanel> ADDED = new HashMap<Integer, ITaskPanel>();

    private static int nextId = 1000;

    private final TaskPaneManager panes;

    public MTaskPanelManager(AppContext2 app) {
        panes = app.getTaskPaneManager();
    }

    private ITaskPanel panel(int id) {
        ITaskPanel p = ADDED.get(id);
        return p != null ? p : panes.getPanel(id);
    }

    /** 显示或关上任务面板 id；没有这个面板（关上时：它没有显示）时返回 false。 */
    public boolean setTaskPanelVisible(int id, boolean visible) {
        ITaskPanel p = panel(id);
        if (visible && p != null) {
            panes.showPanel(id, p.getComponent().getName() == null ? "" : p.getComponent().getName(), () -> p);
            return true;
        }
        if (!visible && panes.getShownID() == id) {
            panes.hidePane();
            return true;
        }
        return false;
    }

    /** 显示着的任务面板的编号，没有时为 -1。 */
    public int getSelectedPanelID() {
        return panes.getShownID();
    }

    public boolean isTaskPanelVisible(int id) {
        return panes.getShownID() == id;
    }

    /** 启用或禁用任务面板 id 中的所有控件。 */
    public void setTaskPanelEnabled(int id, boolean enable) {
        ITaskPanel p = panel(id);
        if (p != null) {
            enable(p.getComponent(), enable);
        }
    }

    private static void enable(Component c, boolean on) {
        c.setEnabled(on);
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                enable(child, on);
            }
        }
    }

    /**
     * 以 panel（JComponent，或 JComponent 的类：以无参数的构造方法创建）作为任务面板 id 的内容；显示着时重新显示。
     */
    public void redefinePanel(int id, Object panel) {
        JComponent c;
        try {
            c = panel instanceof Class ? (JComponent) ((Class<?>) panel).getDeclaredConstructor().newInstance() : (JComponent) panel;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        boolean shown = panes.getShownID() == id;
        panes.removePanel(id);
        ADDED.put(id, wrap(c));
        if (shown) {
            setTaskPanelVisible(id, true);
        }
    }

    /**
     * 加入（add 为 true）或去掉一个任务面板（ITaskPanel 或 JComponent），返回它的编号；去掉没有加入的面板时为 -1。
     */
    public int modifyTaskPanel(Object panel, boolean add) {
        if (add) {
            ADDED.put(nextId, panel instanceof ITaskPanel ? (ITaskPanel) panel : wrap((JComponent) panel));
            return nextId++;
        }
        for (Map.Entry<Integer, ITaskPanel> e : ADDED.entrySet()) {
            if (e.getValue() == panel || e.getValue().getComponent() == panel) {
                int id = e.getKey();
                setTaskPanelVisible(id, false);
                panes.removePanel(id);
                ADDED.remove(id);
                return id;
            }
        }
        return -1;
    }

    /** 任务面板 id 的组件，没有时为 null。 */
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
