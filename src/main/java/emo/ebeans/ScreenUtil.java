package emo.ebeans;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * 屏幕工具。
 */
public class ScreenUtil {
    /**
     * 返回控件所在的屏幕；控件还不在屏幕上时返回主屏幕。
     */
    public static GraphicsConfiguration getScreen(Component comp) {
        GraphicsConfiguration gc = comp == null ? null : comp.getGraphicsConfiguration();
        return gc != null ? gc : GraphicsEnvironment.getLocalGraphicsEnvironment()
            .getDefaultScreenDevice().getDefaultConfiguration();
    }

    /**
     * 返回屏幕上可放窗口的区域（去掉任务栏等）。
     */
    public static Rectangle getBounds(GraphicsConfiguration screen) {
        Rectangle r = screen.getBounds();
        Insets i = Toolkit.getDefaultToolkit().getScreenInsets(screen);
        return new Rectangle(r.x + i.left, r.y + i.top, r.width - i.left - i.right, r.height - i.top - i.bottom);
    }
}
