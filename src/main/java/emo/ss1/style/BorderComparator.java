/*
 * Compares two border lines in a fixed order: width, then style code, then brightness. A full tie
 * returns true.
 */
package emo.ss1.style;

import java.awt.Color;

/**
 * Which of two border lines stands out more: width first, then line style, then color (darker stands out more).
 */
public final class BorderComparator {
    private BorderComparator() {
    }

    /** Whether the first line (style style1, width width1, color color1) is no weaker than the second; style -1 means no line. */
    public static boolean isStronger(int style1, int width1, Color color1, int style2, int width2, Color color2) {
        if (style1 < 0 || style2 < 0) {
            // A line beats no line, and two missing lines count as a tie, giving true; a missing
            // first line against a present second line gives false.
            return style1 >= 0 || style2 < 0;
        }
        if (width1 != width2) {
            return width1 > width2;
        }
        if (style1 != style2) {
            return style1 > style2;
        }
        return brightness(color1) <= brightness(color2);
    }

    private static int brightness(Color c) {
        // Weighted brightness using the common 299/587/114 weights; null counts as 0, as dark as
        // black.
        return c == null ? 0 : c.getRed() * 299 + c.getGreen() * 587 + c.getBlue() * 114;
    }
}
