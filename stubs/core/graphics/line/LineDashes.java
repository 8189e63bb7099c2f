package core.graphics.line;

/**
 * Stand-in for the engine's dash patterns of outlines (dash and gap lengths in line widths): dot,
 * dash, dash-dot, long dash, long dash-dot, long dash-dot-dot.
 */
public final class LineDashes {
    public static final float[][] DASH_PATTERNS = {{1, 1}, {3, 1}, {3, 1, 1, 1}, {8, 3}, {8, 3, 1, 3}, {8, 3, 1, 3, 1, 3}};

    private LineDashes() {
    }
}
