/*
 * Swaps the red and blue bytes of a color; one routine serves both directions.
 */
package vba.office;

/**
 * Converts between macro colors (0xBBGGRR) and Java colors (0xRRGGBB).
 */
public class Utilities {
    /** Converts a Java color value (alpha in the high byte dropped) to a macro color value. */
    public static int translateToVBColor(int rgb) {
        // The middle byte stays in place: 0x112233 becomes 0x332211, and the & 0xff after >> 16
        // drops any alpha byte.
        return (rgb & 0xff) << 16 | rgb & 0xff00 | rgb >> 16 & 0xff;
    }

    /** Converts a macro color value to a Java color value. */
    public static int translateToJavaColor(int color) {
        // The swap is its own inverse, so the same code converts back.
        return translateToVBColor(color);
    }
}
