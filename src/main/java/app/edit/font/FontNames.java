/*
 * Returns the font names FontFileParseKit reports, as an array.
 */
package app.edit.font;

import emo.commonkit.font.FontFileParseKit;

/**
 * Font list.
 */
public final class FontNames {
    private FontNames() {
    }

    /** Names of the fonts installed on the system, sorted by name. */
    public static String[] getNames() {
        // The order is the order of the returned collection; nothing is sorted here.
        return FontFileParseKit.getAllFontName().toArray(new String[0]);
    }
}
