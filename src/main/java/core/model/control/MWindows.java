package core.model.control;

import emo.system.AppContext2;
import emo.system.FocusPanel;

import java.awt.event.AdjustmentListener;

import javax.swing.JInternalFrame;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * 程序的文档窗口：排列、按标题查找，以及两个窗口的并排比较（左右各半，可同步滚动）。
 */
public class MWindows {
    private final AppContext2 app;

    /** 并排比较的两个窗口，没有时为 null。 */
    private FocusPanel[] pair;

    private boolean sync;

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
     * 排列窗口：method 0 平铺，1 水平并排，2 垂直并排，3 层叠；currentOnly 为 true 时只排当前文档的窗口。
     */
    public void arrange(int method, boolean currentOnly) {
        app.getMainFrame().arrangeWindows(method, currentOnly);
    }

    /** 标题为 name 的窗口，没有时为 null。 */
    public MWindow getWindow(String name) {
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
     * 把当前窗口和标题为 name 的窗口左右并排；没有这个窗口或它就是当前窗口时返回 false。
     */
    public boolean compareSideBySideWith(String name) {
        MWindow other = getWindow(name);
        FocusPanel active = app.getActiveDocument();
        if (other == null || active == null || other.panel == active) {
            return false;
        }
        setSyncScrollingSideBySide(false);
        pair = new FocusPanel[] {active, other.panel};
        resetPositionSideBySide();
        return true;
    }

    /** 结束并排比较，两个窗口恢复最大化；没有在并排比较时返回 false。 */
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

    /** 把并排比较的两个窗口重新放到桌面的左右两半。 */
    public void resetPositionSideBySide() {
        if (pair == null) {
            return;
        }
        for (int i = 0; i < 2; i++) {
            JInternalFrame f = frame(pair[i]);
            setMaximum(f, false);
            int w = f.getDesktopPane().getWidth() / 2;
            f.setBounds(i * w, 0, w, f.getDesktopPane().getHeight());
        }
    }

    /** 并排比较的两个窗口是否同步滚动。 */
    public void setSyncScrollingSideBySide(boolean on) {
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
        return pane == null ? null : pane.getVerticalScrollBar();
    }

    private static void setMaximum(JInternalFrame f, boolean max) {
        try {
            f.setMaximum(max);
        } catch (java.beans.PropertyVetoException e) {
            // 保持原来的大小
        }
    }
}
