/*
 * Static readers for packed tab stop arrays; count drops a trailing partial triple, e.g. 7 shorts
 * give 2 stops.
 */
package app.model.attr;

/**
 * Reads tab stop arrays: three shorts per stop, the position in 1/100 pt in the first two (high
 * half first) and (leader << 8) + alignment in the third (alignment 0 left, 1 centre, 2 right,
 * 3 decimal, 4 bar; leader 0 none, 1 dots, 2 hyphens, 3 underline, 4 heavy line).
 */
public class TabStops {
    public static int count(short[] stops) {
        return stops.length / 3;
    }

    /** Position of stop index, in points. */
    public static float getPosition(short[] stops, int index) {
        // Masking the low short stops sign extension: high 1 and low -31072 give 65536 + 34464 =
        // 100000, that is 1000 pt.
        return (stops[3 * index] << 16 | stops[3 * index + 1] & 0xffff) / 100f;
    }

    public static int getCount(short[] stops) {
        return stops == null ? 0 : count(stops);
    }
}
