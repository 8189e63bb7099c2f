package kernel.wp.doc;

/**
 * Stand-in for the engine's tab stop flags, in the tab stop arrays of app.model.attr.TabStops
 * (third short of a stop: (leader &lt;&lt; 8) + alignment).
 */
public final class TabFlags {
    public static int getAlignment(short[] stops, int index) {
        return stops[3 * index + 2] & 0xFF;
    }

    public static int getLeader(short[] stops, int index) {
        return stops[3 * index + 2] >> 8 & 0xFF;
    }
}
