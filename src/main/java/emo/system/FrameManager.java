/*
 * Keeps a snapshot of the main window's document windows, taken once at construction and empty
 * when there is no main window yet. It also sets the main window's visibility when a service
 * starts.
 */
package emo.system;

/**
 * Management of document windows in the main window: the windows (frames), and preparing the main window when a service
 * starts.
 */
public class FrameManager {
    /** Open document windows. */
    public final FocusPanel[] frames;

    private final AppContext2 app;

    public FrameManager(AppContext2 app) {
        this.app = app;
        frames = app.getMainFrame() == null ? new FocusPanel[0] : app.getMainFrame().getDocumentWindows();
    }

    /** Prepares main window frame: hidden when visible is false (in a service), only holding document windows. */
    public void initFrame(MainFrame frame, boolean visible) {
        if (frame != null) {
            // The frame is shown only when the caller asks for it and WindowUtil also reports
            // visible.
            frame.setVisible(visible && core.window.util.WindowUtil.isVisible());
        }
    }
}
