/*
 * Static helpers over flat short arrays that hold three entries per tab stop, so stop i takes
 * entries 3i to 3i+2, with its position in twips first.
 */
package app.common.array;

/**
 * Tab stop arrays: each tab stop takes three numbers {position (twips, 1/20 pt), alignment, leader}, sorted by position.
 */
public final class ShortArrays {
    private ShortArrays() {
    }

    public static int getTabCount(short[] stops) {
        return stops.length / 3;
    }

    /**
     * Position (pt) of tab stop index.
     */
    public static float getTabPosition(short[] stops, int index) {
        // Divides the stored twips by 20 as a float, so 370 twips gives 18.5 pt.
        return stops[3 * index] / 20f;
    }

    /**
     * Two attribute sets (three entries per attribute) have the same keys and values, in any order.
     */
    public static boolean matches(short[] a, short[] b) {
        return app.shape.style.StyleUtil.equalAttrs(a, b);
    }
}
