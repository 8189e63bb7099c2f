package emo.commonkit.font;

import java.awt.Font;
import java.util.HashMap;

/**
 * 字体工具：取得字体和字体度量，结果按字体缓存。
 */
public class FontUtility {
    private static final HashMap<Font, EFontMetrics> METRICS = new HashMap<Font, EFontMetrics>();

    private static final HashMap<String, Font> FONTS = new HashMap<String, Font>();

    /**
     * 返回字体的度量。
     */
    public static synchronized EFontMetrics getFontMetrics(Font font) {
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
     * 返回名为 name、样式为 style（Font.PLAIN 等）、字号为 size 磅的字体。
     */
    public static synchronized Font getFont(String name, int style, float size) {
        String key = name + '/' + style + '/' + size;
        Font font = FONTS.get(key);
        if (font == null) {
            font = new Font(name, style, 12).deriveFont(size);
            FONTS.put(key, font);
        }
        return font;
    }

    public static Font createFont(String name, int style, float size) {
        return getFont(name, style, size);
    }
}
