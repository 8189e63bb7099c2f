/*
 * Switches the main frame in and out of full screen by toggling its maximized state and its menu
 * bar. Turning it on also queues FullScreenTask, and cancelScreenAction turns it off again.
 */
package application;

import java.awt.Frame;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Full screen: maximizes the main window and hides the menu bar; then points "关闭全屏显示" (control 1426) on the command bar to cancelScreenAction.
 */
public class FullScreen {
    final IApplication iapp;

    /** Action that leaves full screen. */
    final ActionListener cancelScreenAction = e -> setFullScreen(false);

    /**
     * Extended state before entering full screen, restored on leaving; 0 (Frame.NORMAL) if it was
     * never entered.
     */
    private int oldState;

    FullScreen(IApplication app) {
        iapp = app;
    }

    public void setFullScreen(boolean on) {
        Frame frame = ((Application2) iapp).mainControl.getMainFrame();
        if (on) {
            // Calling with true twice stores MAXIMIZED_BOTH here, so leaving afterwards keeps the
            // frame maximized.
            oldState = frame.getExtendedState();
            frame.setExtendedState(Frame.MAXIMIZED_BOTH);
            SwingUtilities.invokeLater(new FullScreenTask(this));
        } else {
            frame.setExtendedState(oldState);
        }
        ((javax.swing.JFrame) frame).getJMenuBar().setVisible(!on);
    }

    public boolean isFullScreen() {
        // Read from menu bar visibility, so anything else that hides the menu bar also reads as
        // full screen.
        return !((javax.swing.JFrame) ((Application2) iapp).mainControl.getMainFrame()).getJMenuBar().isVisible();
    }
}
