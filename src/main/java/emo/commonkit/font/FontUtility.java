/*
 * Caches Font objects by name, style and size, and EFontMetrics by Font, in two static maps that
 * only grow. Both lookups are synchronized on the class, so concurrent callers get one shared
 * instance per key.
 */
package emo.commonkit.font;

import java.awt.Font;
import java.util.HashMap;

/**
 * Font utilities: gets fonts and font metrics, cached by font.
 */
public class FontUtility {
    private static final HashMap<Font, EFontMetrics> METRICS = new HashMap<Font, EFontMetrics>();

    private static final HashMap<String, Font> FONTS = new HashMap<String, Font>();

    /**
     * Returns the metrics of the font.
     */
    public static synchronized EFontMetrics getFontMetrics(Font font) {
        // Font equality compares name, style, size and transform, so equal fonts built by separate
        // calls share one entry.
        EFontMetrics metrics = METRICS.get(font);
        if (metrics == null) {
            metrics = new EFontMetrics(font);
            METRICS.put(font, metrics);
        }
        return metrics;
    }

    public static EFontMetrics getMetrics(Font font) {
        return getFontMetrics(font);
    }

    public static EFontMetrics metricsFor(Font font) {
        return getFontMetrics(font);
    }

    /**
     * Returns the font named name with style style (Font.PLAIN etc.) and size size points.
     */
    public static synchronized Font getFont(String name, int style, float size) {
        // Example key: Arial, Font.BOLD and 10.5f give "Arial/1/10.5".
        String key = name + '/' + style + '/' + size;
        Font font = FONTS.get(key);
        if (font == null) {
            // The font is built at 12 points and then derived, so a fractional size such as 10.5
            // is kept exactly.
            font = new Font(name, style, 12).deriveFont(size);
            FONTS.put(key, font);
        }
        return font;
    }

    public static Font createFont(String name, int style, float size) {
        return getFont(name, style, size);
    }
}
