package gui.tools.preview;

import java.awt.Window;

import javax.swing.JDialog;

/**
 * 宏对象所代表的程序对话框：按对话框的类找到程序中正在显示的那一个。
 */
public class GraphPreview {
    private final Class<? extends JDialog> type;

    public GraphPreview(Class<? extends JDialog> type) {
        this.type = type;
    }

    /** 正在显示的该类对话框，没有打开时为 null。 */
    public JDialog getDialog() {
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing()) {
                return (JDialog) w;
            }
        }
        return null;
    }
}
