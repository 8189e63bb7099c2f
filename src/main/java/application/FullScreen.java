package application;

import java.awt.Frame;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * 全屏显示：主窗口最大化并隐藏菜单栏；显示后把命令栏上的“关闭全屏显示”（控件 1426）指向 cancelScreenAction。
 */
public class FullScreen {
    final IApplication iapp;

    /** 退出全屏显示的动作。 */
    final ActionListener cancelScreenAction = e -> setFullScreen(false);

    private int oldState;

    FullScreen(IApplication app) {
        iapp = app;
    }

    public void setFullScreen(boolean on) {
        Frame frame = ((Application2) iapp).mainControl.getMainFrame();
        if (on) {
            oldState = frame.getExtendedState();
            frame.setExtendedState(Frame.MAXIMIZED_BOTH);
            SwingUtilities.invokeLater(new FullScreenTask(this));
        } else {
            frame.setExtendedState(oldState);
        }
        ((javax.swing.JFrame) frame).getJMenuBar().setVisible(!on);
    }

    public boolean isFullScreen() {
        return !((javax.swing.JFrame) ((Application2) iapp).mainControl.getMainFrame()).getJMenuBar().isVisible();
    }
}
