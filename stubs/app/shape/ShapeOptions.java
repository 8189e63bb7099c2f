package app.shape;

/**
 * Stand-in for the shape engine's drawing options. Snapping dragged shapes to the grid is off.
 */
public final class ShapeOptions {
    private ShapeOptions() {
    }

    public static boolean isSnapEnabled() {
        return false;
    }
}
