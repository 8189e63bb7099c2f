package emo.system;

/**
 * 程序主窗口中文档窗口的管理：各文档窗口（frames），以及服务启动时主窗口的准备。
 */
public class FrameManager {
    /** 打开的文档窗口。 */
    public final FocusPanel[] frames;

    private final AppContext2 app;

    public FrameManager(AppContext2 app) {
        this.app = app;
        frames = app.getMainFrame() == null ? new FocusPanel[0] : app.getMainFrame().getDocumentWindows();
    }

    /** 准备主窗口 frame：visible 为 false 时（服务中）它不显示，只用来存放文档窗口。 */
    public void initFrame(MainFrame frame, boolean visible) {
        if (frame != null) {
            frame.setVisible(visible && core.window.util.WindowUtil.isVisible());
        }
    }
}
