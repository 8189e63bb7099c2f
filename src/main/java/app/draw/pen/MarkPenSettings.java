/*
 * Holds the marker pen state in static fields shared by the whole program: the color (red at
 * start), the pen kind, one line style per kind, and the eraser flag.
 */
package app.draw.pen;

import java.awt.Color;

/**
 * The program's marker pen settings: pen kind, color, line style of each pen, and whether the eraser is in use.
 */
public final class MarkPenSettings {
    private static Color color = Color.RED;

    private static int type;

    /**
     * Kinds map onto the 16 slots by Math.floorMod, so kind 17 shares slot 1 and kind -1 uses slot
     * 15; every style starts at 0.
     */
    private static final int[] lineStyles = new int[16];

    public static boolean rubber;

    private MarkPenSettings() {
    }

    public static Color getColor() {
        return color;
    }

    public static void setColor(Color c) {
        color = c;
    }

    public static int getType() {
        return type;
    }

    public static void setType(int t) {
        type = t;
    }

    /** Line style of the pen of kind t. */
    public static int getLineStyle(int t) {
        return lineStyles[Math.floorMod(t, lineStyles.length)];
    }

    public static void setLineStyle(int t, int style) {
        lineStyles[Math.floorMod(t, lineStyles.length)] = style;
    }
}
