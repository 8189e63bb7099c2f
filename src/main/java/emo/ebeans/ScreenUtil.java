/*
 * Screen lookup helpers: getScreen finds the configuration of the screen a control is on, and
 * getBounds trims that screen's bounds by the toolkit's screen insets to get the area windows may
 * use.
 */
package emo.ebeans;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * Screen helpers.
 */
public class ScreenUtil {
    /**
     * Returns the control's screen; the main screen while the control is not on screen.
     */
    public static GraphicsConfiguration getScreen(Component comp) {
        // A null control or one without a graphics configuration falls back to the default screen.
        GraphicsConfiguration gc = comp == null ? null : comp.getGraphicsConfiguration();
        return gc != null ? gc : GraphicsEnvironment.getLocalGraphicsEnvironment()
            .getDefaultScreenDevice().getDefaultConfiguration();
    }

    /**
     * Returns the screen area usable by windows (taskbar and such excluded).
     */
    public static Rectangle getBounds(GraphicsConfiguration screen) {
        Rectangle r = screen.getBounds();
        Insets i = Toolkit.getDefaultToolkit().getScreenInsets(screen);
        // For example a 1920x1080 screen at (0, 0) with a 40-pixel bottom inset gives (0, 0, 1920,
        // 1040).
        return new Rectangle(r.x + i.left, r.y + i.top, r.width - i.left - i.right, r.height - i.top - i.bottom);
    }
}
