/*
 * Holds the window background and accent colour per theme in two parallel arrays indexed by theme
 * number. setScheme updates the shared static accent, and the main window's background when a
 * window is given.
 */
package emo.ebeans;

import java.awt.Color;
import java.awt.Component;

/**
 * Colors of the UI themes (white, light gray, dark gray).
 */
public class PaintGraphics {
    private static final Color[] BACKGROUNDS = {Color.WHITE, new Color(230, 230, 230), new Color(110, 110, 110)};

    private static final Color[] ACCENTS = {new Color(43, 87, 154), new Color(43, 87, 154), new Color(156, 195, 230)};

    /** Accent color of the current theme (tabs, highlighted text). */
    public static Color tabScheme = ACCENTS[0];

    /**
     * Switches to theme scheme (0 white, 1 light gray, 2 dark gray) and repaints the main window.
     */
    public static void setScheme(Component window, int scheme) {
        // Out-of-range values are clamped, so 5 picks theme 2 and -1 picks theme 0.
        scheme = Math.max(0, Math.min(scheme, ACCENTS.length - 1));
        tabScheme = ACCENTS[scheme];
        if (window != null) {
            window.setBackground(BACKGROUNDS[scheme]);
            window.repaint();
        }
    }
}
