/*
 * Reads flat tab-stop arrays of two shorts per stop, of which only even indexes hold positions.
 */
package app.text.model;

/**
 * Tab stop array: two items per tab stop, position (1/10 pt) and alignment.
 */
public class TabUtil {
    public static int getTabCount(short[] tabs) {
        return tabs.length / 2;
    }

    /**
     * Position (pt) of tab stop t.
     */
    public static float getTabPosition(short[] tabs, int t) {
        // For example, a stored 360 gives 36.0 pt.
        return tabs[2 * t] / 10f;
    }
}
