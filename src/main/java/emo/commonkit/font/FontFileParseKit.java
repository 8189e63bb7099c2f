/*
 * Thin static wrappers over java.awt.Font and GraphicsEnvironment for font names; each Font here
 * is built at 12 points only to be queried.
 */
package emo.commonkit.font;

import java.awt.Font;

/**
 * Font file information.
 */
public final class FontFileParseKit {
    private FontFileParseKit() {
    }

    /**
     * The family name of a font name (may be a face name, as "Serif Bold").
     */
    public static String getRealFamily(String name) {
        // An unknown name still yields a Font, whose family falls back to a logical font, so this
        // never signals a missing font.
        return new Font(name, Font.PLAIN, 12).getFamily();
    }

    /**
     * Family names of fonts installed on the system, sorted by name.
     */
    public static java.util.List<String> getAllFontName() {
        return java.util.Arrays.asList(
            java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
    }

    /** Whether the font can show Chinese characters. */
    public static boolean isCJKFont(String name) {
        // Tests whether one common Chinese ideograph can be shown; a null name returns false
        // without building a Font.
        return name != null && new java.awt.Font(name, java.awt.Font.PLAIN, 12).canDisplay('\u4e2d');
    }
}
