/*
 * Holds a named array of twelve colors, built either from one of the fixed preset rows or from an
 * array the caller supplies. Equality and hashing look only at the colors, not the name. The
 * instance shares its array with whoever supplied it or called getColors, so setColor changes are
 * visible through both.
 */
package app.editor.style;

import java.awt.Color;

/**
 * Color scheme: 12 colors, in order background 1, text 1, background 2, text 2, accent 1, accent 2, hyperlink,
 * followed hyperlink, accent 3 to accent 6.
 */
public class ColorScheme implements Cloneable {
    /**
     * Each row holds twelve RGB values in the slot order given above; new Color(int) makes them
     * fully opaque.
     */
    private static final int[][] PRESETS = {
        {0xFFFFFF, 0x000000, 0xEEECE1, 0x1F497D, 0x4F81BD, 0xC0504D, 0x0000FF, 0x800080, 0x9BBB59, 0x8064A2, 0x4BACC6, 0xF79646},
        {0x000000, 0xFFFFFF, 0x1F1F1F, 0xEEECE1, 0x4F81BD, 0xC0504D, 0x66CCFF, 0xCC99FF, 0x9BBB59, 0x8064A2, 0x4BACC6, 0xF79646},
        {0xFFFFFF, 0x000000, 0xDDDDDD, 0x333333, 0x808080, 0xA5A5A5, 0x5F5F5F, 0x919191, 0xB2B2B2, 0x666666, 0x4D4D4D, 0x969696},
        {0xFFFFFF, 0x000000, 0xEBDDC3, 0x775F55, 0x94B6D2, 0xDD8047, 0xF7B615, 0x704404, 0xA5AB81, 0xD8B25C, 0x7BA79D, 0x968C8C}};

    private Color[] colors;

    private String name;

    /** A new scheme: all 12 colors black. */
    public ColorScheme() {
        // The array is filled afterwards because Color[12] starts as twelve nulls.
        this("", new Color[12]);
        java.util.Arrays.fill(colors, Color.BLACK);
    }

    public ColorScheme(String name, Color[] colors) {
        this.name = name;
        this.colors = colors;
    }

    /**
     * Preset scheme index (the first when index is out of range).
     */
    public static ColorScheme getPreset(int index) {
        int[] rgb = PRESETS[index >= 0 && index < PRESETS.length ? index : 0];
        Color[] colors = new Color[rgb.length];
        for (int i = 0; i < rgb.length; i++) {
            colors[i] = new Color(rgb[i]);
        }
        return new ColorScheme("配色方案" + (index + 1), colors);
    }

    public static ColorScheme get(int index) {
        return getPreset(index);
    }

    public static int getPresetCount() {
        return PRESETS.length;
    }

    public Color[] getColors() {
        return colors;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        // Color.equals also compares alpha, so two schemes that differ only in transparency are
        // unequal here even where sameColor would match them.
        return o instanceof ColorScheme && java.util.Arrays.equals(colors, ((ColorScheme) o).colors);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(colors);
    }

    @Override
    public ColorScheme clone() {
        // Copies the array, so setColor on the clone leaves the original untouched; the Color
        // objects themselves are immutable and shared.
        return new ColorScheme(name, colors.clone());
    }

    public void setColor(int index, Color color) {
        colors[index] = color;
    }

    /** A new scheme with colors colors (12 of them). */
    public ColorScheme(Color[] colors) {
        this("", colors);
    }

    public Color getColor(int index) {
        return colors[index];
    }

    /**
     * Whether two colors have the same red, green and blue (ignoring alpha); both null also count as the same.
     */
    public static boolean sameColor(Color a, Color b) {
        // Masking with 0xFFFFFF drops the alpha byte, so half-transparent red and opaque red
        // compare equal, while null against any color gives false.
        return a == null ? b == null : b != null && (a.getRGB() & 0xFFFFFF) == (b.getRGB() & 0xFFFFFF);
    }
}
