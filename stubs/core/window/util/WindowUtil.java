package core.window.util;

/**
 * Stand-in for the window system switch of the office engine: whether the engine's windows are
 * shown (the office server turns it off before it starts a hidden system).
 */
public final class WindowUtil {
    private static volatile boolean visible = true;

    private WindowUtil() {
    }

    public static void setVisible(boolean show) {
        visible = show;
    }

    public static boolean isVisible() {
        return visible;
    }
}
