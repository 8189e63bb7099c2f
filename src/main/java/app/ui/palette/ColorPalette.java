/*
 * Three fixed color tables of 11, 9 and 10 entries, built once when the class initializes.
 */
package app.ui.palette;

import java.awt.Color;

/**
 * Ribbon colors: marker pen color table palette, theme colors primaryColor and standard colors secondaryColor of color menus.
 */
public final class ColorPalette {
    public static final Color[] palette = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA,
        Color.BLACK, Color.GRAY, Color.WHITE, Color.ORANGE, Color.PINK};

    public static final Color[] primaryColor = {Color.WHITE, Color.BLACK, new Color(0x1F497D), new Color(0x4F81BD),
        new Color(0xC0504D), new Color(0x9BBB59), new Color(0x8064A2), new Color(0x4BACC6), new Color(0xF79646)};

    public static final Color[] secondaryColor = {new Color(0xC00000), Color.RED, new Color(0xFFC000), Color.YELLOW,
        new Color(0x92D050), new Color(0x00B050), new Color(0x00B0F0), new Color(0x0070C0), new Color(0x002060), new Color(0x7030A0)};

    /**
     * The private constructor means only the static tables are used, never an instance.
     */
    private ColorPalette() {
    }
}
