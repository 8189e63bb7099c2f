package emo.system;

import javax.swing.JInternalFrame;

/**
 * 文档窗口的管理：锁定当前文档的窗口（保护工作簿的窗口时）。
 */
public class WindowManager
{
    private final AppContext2 app;

    WindowManager(AppContext2 app)
    {
        this.app = app;
    }

    /**
     * locked 为真时当前文档的窗口不能再改变大小、最大化或最小化，为假时恢复。
     */
    public void setWindowsLocked(boolean locked)
    {
        FocusPanel doc = app.getActiveDocument();
        JInternalFrame window = doc == null ? null : app.getMainFrame().windowOf(doc);
        if (window != null)
        {
            window.setResizable(!locked);
            window.setMaximizable(!locked);
            window.setIconifiable(!locked);
        }
    }
}
