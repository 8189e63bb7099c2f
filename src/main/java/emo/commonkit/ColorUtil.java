/*
 * Helpers that build java.awt.Color values and boxed integers, plus shared default colors. The
 * alias names each delegate to rgb, rgba or toInteger and so behave exactly the same.
 */
package emo.commonkit;

import java.awt.Color;

/**
 * Color utilities: makes colors from components or integers, and integer objects for settings.
 */
public class ColorUtil {
    /** Default color (automatic color). */
    public static final Color defaultColor = Color.BLACK;

    /** Default highlight color. */
    public static final Color DEFAULT_HIGHLIGHT = Color.YELLOW;

    /** Background color of the selected row in tables and lists. */
    public static final Color selectionBackground = new Color(51, 120, 200);

    /**
     * Makes a color from red, green and blue components (0 to 255).
     */
    public static Color rgb(int red, int green, int blue) {
        // Components outside 0 to 255 make Color throw IllegalArgumentException.
        return new Color(red, green, blue);
    }

    public static Color fromRgb(int red, int green, int blue) {
        return rgb(red, green, blue);
    }

    public static Color getColor(int red, int green, int blue) {
        return rgb(red, green, blue);
    }

    /**
     * Makes a color from three bytes (red, green, blue, unsigned).
     */
    public static Color toColor(byte red, byte green, byte blue) {
        // Masking with 0xff turns a signed byte into 0 to 255, so byte -1 becomes 255.
        return rgb(red & 0xff, green & 0xff, blue & 0xff);
    }

    /**
     * Makes a color from an integer of the form 0xRRGGBB.
     */
    public static Color fromRgb(int rgb) {
        // Bits above the low 24 are ignored and the color is fully opaque, so 0xFF336699 gives the
        // same color as 0x336699.
        return new Color(rgb);
    }

    /**
     * Makes a color from red, green, blue and opacity (0 to 255).
     */
    public static Color rgba(int red, int green, int blue, int alpha) {
        // Alpha 0 is fully transparent and 255 fully opaque; values outside 0 to 255 throw
        // IllegalArgumentException.
        return new Color(red, green, blue, alpha);
    }

    public static Color createColor(int red, int green, int blue, int alpha) {
        return rgba(red, green, blue, alpha);
    }

    public static Color getColor(int red, int green, int blue, int alpha) {
        return rgba(red, green, blue, alpha);
    }

    /**
     * Boxes an integer as an Integer object, for settings tables and event arguments.
     */
    public static Integer toInteger(int value) {
        // Integer.valueOf reuses cached objects from -128 to 127, so equal small values may be the
        // same object; compare them with equals.
        return Integer.valueOf(value);
    }

    public static Integer valueOf(int value) {
        return toInteger(value);
    }

    public static Integer toObject(int value) {
        return toInteger(value);
    }

    /**
     * Returns an Integer, the same as toInteger, not a Color.
     */
    public static Integer getColor(int value) {
        return toInteger(value);
    }

    public static Integer toColorValue(int value) {
        return toInteger(value);
    }
}
