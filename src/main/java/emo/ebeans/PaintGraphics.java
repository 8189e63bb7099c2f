package emo.ebeans;

import java.awt.Color;
import java.awt.Component;

/**
 * 界面主题（白色、浅灰色、深灰色）的颜色。
 */
public class PaintGraphics {
    private static final Color[] BACKGROUNDS = {Color.WHITE, new Color(230, 230, 230), new Color(110, 110, 110)};

    private static final Color[] ACCENTS = {new Color(43, 87, 154), new Color(43, 87, 154), new Color(156, 195, 230)};

    /** 当前主题的强调色（选项卡、突出显示的文字）。 */
    public static Color tabScheme = ACCENTS[0];

    /**
     * 改用第 scheme 个主题（0 白色，1 浅灰色，2 深灰色），并重画主窗口。
     */
    public static void setScheme(Component window, int scheme) {
        scheme = Math.max(0, Math.min(scheme, ACCENTS.length - 1));
        tabScheme = ACCENTS[scheme];
        if (window != null) {
            window.setBackground(BACKGROUNDS[scheme]);
            window.repaint();
        }
    }
}
