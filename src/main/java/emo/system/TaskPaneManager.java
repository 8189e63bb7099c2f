package emo.system;

import emo.ebeans.taskpane.ITaskPanel;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;

/**
 * 任务窗格：在主窗口旁的一个非模态窗口中显示一个任务面板（如 6 签名）。面板按编号登记，
 * 显示时收到通知 16392（切换到当前文档）；换成别的面板时移出的面板收到 willBeRemoved 并注销。
 */
public class TaskPaneManager {
    private final AppContext2 app;

    private final Map<Integer, ITaskPanel> panels = new HashMap<Integer, ITaskPanel>();

    private JDialog window;

    private ITaskPanel shown;

    TaskPaneManager(AppContext2 app) {
        this.app = app;
    }

    /**
     * 编号为 id 的任务面板；还没有显示过时为 null。
     */
    public ITaskPanel getPanel(int id) {
        return panels.get(id);
    }

    /**
     * 在任务窗格中显示编号 id 的面板（还没有时由 panel 创建并登记），标题为 title。
     */
    public ITaskPanel showPanel(int id, String title, java.util.function.Supplier<ITaskPanel> panel) {
        ITaskPanel p = panels.computeIfAbsent(id, k -> panel.get());
        if (window == null) {
            window = new JDialog(app.getMainFrame(), false);
            window.setLayout(new BorderLayout());
            window.setSize(emo.ebeans.UIConstants.DPIAdjust(260), emo.ebeans.UIConstants.DPIAdjust(420));
            java.awt.Rectangle r = app.getMainFrame().getBounds();
            window.setLocation(Math.max(0, r.x + r.width - window.getWidth()), r.y + emo.ebeans.UIConstants.DPIAdjust(80));
        }
        if (shown != p) {
            if (shown != null) {
                window.getContentPane().remove(shown.getComponent());
                shown.willBeRemoved();
                panels.values().remove(shown);
            }
            window.getContentPane().add(p.getComponent(), BorderLayout.CENTER);
            shown = p;
            p.hasBeenAdded();
        }
        window.setTitle(title);
        p.checkInfo(16392, null);
        window.validate();
        window.setVisible(true);
        return p;
    }

    /**
     * 插件 plugin 的任务面板中名称为 ctrlid 的一个的编号；没有时为 -1。
     * @param kind 查找的方式（1：按名称）
     */
    public int findPanelID(Object plugin, int kind, String ctrlid) {
        for (Map.Entry<Integer, ITaskPanel> e : panels.entrySet()) {
            if (ctrlid.equals(e.getValue().getComponent().getName())) {
                return e.getKey();
            }
        }
        return -1;
    }

    /** 同 findPanelID。 */
    public int findPanelId(Object plugin, int kind, String ctrlid) {
        return findPanelID(plugin, kind, ctrlid);
    }

    /** 任务窗格中显示着的面板的编号；窗格没有显示时为 -1。 */
    public int getShownID() {
        for (Map.Entry<Integer, ITaskPanel> e : panels.entrySet()) {
            if (window != null && window.isVisible() && e.getValue() == shown) {
                return e.getKey();
            }
        }
        return -1;
    }

    /** 注销编号 id 的面板（显示着时先移出窗格），下次显示时重新创建。 */
    public void removePanel(int id) {
        ITaskPanel p = panels.remove(id);
        if (p != null && p == shown) {
            window.getContentPane().remove(p.getComponent());
            p.willBeRemoved();
            shown = null;
        }
    }

    /** 关上任务窗格。 */
    public void hidePane() {
        if (window != null) {
            window.setVisible(false);
        }
    }
}
